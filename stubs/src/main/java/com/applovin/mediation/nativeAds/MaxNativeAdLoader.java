/* Stand-in for the ad network SDK (com.applovin), not the real SDK: loads native ads and renders them into views.
 * A fill comes with the network's own template view; a click on a rendered view is the ad's click. */
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Context context;
    private MaxNativeAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public MaxNativeAdLoader(String adUnitId, AppLovinSdk sdk, Context context) {
        this(adUnitId, context);
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        MaxError error = MaxError.forRequest(adUnitId);
        if (error != null) {
            if (listener != null) {
                listener.onNativeAdLoadFailed(adUnitId, error);
            }
            return;
        }
        // Every fill gets fixed assets built from the ad unit id and is delivered inside loadAd,
        // while the real loader fetches them and calls back later.
        View mediaView = new View(context);
        mediaView.setBackgroundColor(Color.DKGRAY);
        View optionsView = new View(context);
        optionsView.setBackgroundColor(Color.LTGRAY);
        MaxNativeAd nativeAd = new MaxNativeAd("Title of " + adUnitId, "Body of " + adUnitId, "Open " + adUnitId,
                new MaxNativeAd.MaxNativeAdImage(new ColorDrawable(Color.BLUE)), mediaView, optionsView);
        MaxAd ad = new MaxAd(nativeAd);
        if (listener != null) {
            listener.onNativeAdLoaded(templateView(ad), ad);
        }
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(ad);
        }
    }

    /** The network's own layout of the assets: icon, title, body and button in a column. */
    private MaxNativeAdView templateView(MaxAd ad) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        View[] views = {new ImageView(context), new TextView(context), new TextView(context), new Button(context)};
        for (View view : views) {
            view.setId(View.generateViewId());
            layout.addView(view);
        }
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(layout)
                .setIconImageViewId(views[0].getId())
                .setTitleTextViewId(views[1].getId())
                .setBodyTextViewId(views[2].getId())
                .setCallToActionButtonId(views[3].getId())
                .build();
        MaxNativeAdView templateView = new MaxNativeAdView(binder, context);
        templateView.addView(layout);
        render(templateView, ad);
        return templateView;
    }

    /** Puts the ad's texts and icon into the view's bound views and makes them and it clickable. */
    public void render(MaxNativeAdView view, MaxAd ad) {
        // Only texts and icon are rendered; the media and options views are never placed, unlike
        // the real loader.
        MaxNativeAd nativeAd = ad.getNativeAd();
        View.OnClickListener click = v -> {
            if (listener != null) {
                listener.onNativeAdClicked(ad);
            }
        };
        view.setOnClickListener(click);
        TextView[] texts = {view.titleTextView, view.bodyTextView, view.callToActionButton};
        String[] values = {nativeAd.getTitle(), nativeAd.getBody(), nativeAd.getCallToAction()};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                texts[i].setText(values[i]);
                texts[i].setOnClickListener(click);
            }
        }
        if (view.iconImageView != null) {
            view.iconImageView.setImageDrawable(nativeAd.getIcon().getDrawable());
            view.iconImageView.setOnClickListener(click);
        }
    }

    /** The stand-in keeps nothing for a single ad. */
    public void destroy(MaxAd ad) {
    }

    public void destroy() {
        listener = null;
        revenueListener = null;
    }
}
