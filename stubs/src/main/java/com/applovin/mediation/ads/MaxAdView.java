/* Stand-in for the ad network SDK (com.applovin), not the real SDK: a banner or MREC view. A click on it is the ad's click. */
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd ad;

    public MaxAdView(String adUnitId, Context context) {
        this(adUnitId, MaxAdFormat.BANNER, context);
    }

    public MaxAdView(String adUnitId, AppLovinSdk sdk, Context context) {
        // Ignores sdk here.
        this(adUnitId, MaxAdFormat.BANNER, context);
    }

    public MaxAdView(String adUnitId, MaxAdFormat format, Context context) {
        // format is dropped, so an MREC view acts as a banner.
        super(context);
        this.adUnitId = adUnitId;
        setOnClickListener(v -> {
            if (listener != null && ad != null) {
                listener.onAdClicked(ad);
            }
        });
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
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
        // Fills at once and calls back inside loadAd, while the real SDK answers later.
        ad = new MaxAd(null);
        TextView text = new TextView(getContext());
        text.setText("Ad " + adUnitId);
        text.setTextColor(Color.WHITE);
        removeAllViews();
        addView(text);
        if (listener != null) {
            listener.onAdLoaded(ad);
        }
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(ad);
        }
    }

    public void destroy() {
        listener = null;
        revenueListener = null;
        ad = null;
        removeAllViews();
    }
}
