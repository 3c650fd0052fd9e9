/* Stand-in for the ad network SDK (com.applovin), not the real SDK: a failed load or show. */
package com.applovin.mediation;

import android.text.TextUtils;

public class MaxError {
    public static final int NO_AD_UNIT_ID = 400;
    public static final int NOTHING_TO_SHOW = -23;
    private final int code;
    private final String message;

    public MaxError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The error a request for this ad unit id fails with, or null when it fills. */
    public static MaxError forRequest(String adUnitId) {
        // Here only an empty id fails; every other id fills.
        return TextUtils.isEmpty(adUnitId) ? new MaxError(NO_AD_UNIT_ID, "Ad unit id is missing or empty") : null;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
