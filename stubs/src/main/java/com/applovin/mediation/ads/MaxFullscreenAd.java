/* Stand-in for the ad network SDK (com.applovin), not the real SDK: what an interstitial and a rewarded ad share.
 * A fill is ready until shown; a show runs display, revenue paid, the user's tap when the setting
 * setUserTaps asks for one (default none), play, hidden in turn. */
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

public abstract class MaxFullscreenAd {
    private static boolean userTaps;
    protected final String adUnitId;
    protected MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd ad;

    MaxFullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Whether the user taps every later shown ad (default no). */
    public static void setUserTaps(boolean taps) {
        userTaps = taps;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        MaxError error = MaxError.forRequest(adUnitId);
        if (error != null) {
            if (listener != null) {
                listener.onAdLoadFailed(adUnitId, error);
            }
            return;
        }
        // Fills at once inside loadAd, while the real SDK calls back later.
        ad = new MaxAd(null);
        if (listener != null) {
            listener.onAdLoaded(ad);
        }
    }

    public boolean isReady() {
        return ad != null;
    }

    public void showAd() {
        MaxAd shown = ad;
        ad = null;
        MaxAdListener showListener = listener;
        if (showListener == null) {
            return;
        }
        if (shown == null) {
            showListener.onAdDisplayFailed(null, new MaxError(MaxError.NOTHING_TO_SHOW, "No loaded ad to show"));
            return;
        }
        // Shows nothing; the events fire at once in this fixed order, whereas the real SDK reports
        // them as the user acts.
        showListener.onAdDisplayed(shown);
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(shown);
        }
        if (userTaps) {
            showListener.onAdClicked(shown);
        }
        play(shown);
        showListener.onAdHidden(shown);
    }

    /** What the ad plays between its display and its close. */
    void play(MaxAd shown) {
    }

    public void destroy() {
        listener = null;
        revenueListener = null;
        ad = null;
    }
}
