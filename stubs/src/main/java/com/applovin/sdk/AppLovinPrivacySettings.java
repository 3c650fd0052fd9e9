/* Stand-in for the ad network SDK (com.applovin), not the real SDK: the privacy flags the network got. */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    /**
     * Unset flags read as null here; the real getters return a plain boolean.
     */
    private static Boolean hasUserConsent;
    private static Boolean isAgeRestrictedUser;
    private static Boolean doNotSell;

    public static void setHasUserConsent(boolean value, Context context) {
        hasUserConsent = value;
    }

    public static Boolean hasUserConsent(Context context) {
        return hasUserConsent;
    }

    public static void setIsAgeRestrictedUser(boolean value, Context context) {
        isAgeRestrictedUser = value;
    }

    public static Boolean isAgeRestrictedUser(Context context) {
        return isAgeRestrictedUser;
    }

    public static void setDoNotSell(boolean value, Context context) {
        doNotSell = value;
    }

    public static Boolean isDoNotSell(Context context) {
        return doNotSell;
    }
}
