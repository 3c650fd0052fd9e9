/* Stand-in for the ad network SDK (com.applovin), not the real SDK: the views a native ad is rendered into.
 * It finds the bound views in the binder's main view and leaves that view where it is. */
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class MaxNativeAdView extends FrameLayout {
    final TextView titleTextView;
    final TextView bodyTextView;
    final ImageView iconImageView;
    final TextView callToActionButton;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        // The binder holds no media or options view groups here, unlike the real class.
        titleTextView = binder.mainView.findViewById(binder.titleTextViewId);
        bodyTextView = binder.mainView.findViewById(binder.bodyTextViewId);
        iconImageView = binder.mainView.findViewById(binder.iconImageViewId);
        callToActionButton = binder.mainView.findViewById(binder.callToActionButtonId);
    }
}
