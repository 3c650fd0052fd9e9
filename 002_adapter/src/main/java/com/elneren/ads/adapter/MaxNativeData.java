/*
 * Wraps a loaded MAX native ad as a TradPlus TPBaseAd in one of two modes chosen by mIsRender.
 * Template mode (1) exposes the view MAX built through getRenderView and getNetworkObj. Manual
 * mode (0) copies the title, body, call to action, icon and media view into a TPNativeAdView at
 * construction. Later, registerClickView binds the host layout's tagged views into a new
 * MaxNativeAdView and has the loader render the ad into it. MaxNative forwards click callbacks to
 * the show listener through onAdViewClicked.
 */
package com.elneren.ads.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.base.adapter.nativead.TPNativeAdView;
import com.tradplus.ads.base.bean.TPBaseAd;

import java.util.ArrayList;
import java.util.List;

public class MaxNativeData extends TPBaseAd {
    private static final String TAG = "MaxNative";
    private MaxNativeAdLoader mNativeAdLoader;
    private MaxAd mMaxAd;
    private int mIsRender;
    /**
     * In manual mode this is replaced by the view createNativeAdView builds, so getRenderView
     * returns the bound host layout after registerClickView.
     */
    private MaxNativeAdView mMaxNativeAdView;
    private TPNativeAdView mTPNativeAdView;
    private FrameLayout nativeAdLayout;

    // template-rendered ad
    public MaxNativeData(MaxNativeAdView maxNativeAdView, int isRender) {
        this.mMaxNativeAdView = maxNativeAdView;
        this.mIsRender = isRender;
    }
    // manually rendered ad
    public MaxNativeData(MaxNativeAdLoader nativeAdLoader, MaxNativeAdView maxNativeAdView, MaxAd ad, int isRender) {
        this.mNativeAdLoader = nativeAdLoader;
        this.mMaxAd = ad;
        this.mIsRender = isRender;
        this.mMaxNativeAdView = maxNativeAdView;
        Log.i(TAG, "maxNativeAdView: "+maxNativeAdView);
        initView();
    }

    private void initView() {
        mTPNativeAdView = new TPNativeAdView();
        // mMaxAd must be non-null; when it has no native asset object, the TPNativeAdView is left
        // empty but non-null.
        MaxNativeAd maxNativeAd = mMaxAd.getNativeAd();
        if (maxNativeAd == null) {
            return;
        }
        // Get the core ad assets directly from the `MaxNativeAd`
        mTPNativeAdView.setTitle(maxNativeAd.getTitle());
        mTPNativeAdView.setSubTitle(maxNativeAd.getBody());
        mTPNativeAdView.setCallToAction(maxNativeAd.getCallToAction());
        if (maxNativeAd.getIcon() != null) {
            mTPNativeAdView.setIconImage(maxNativeAd.getIcon().getDrawable());
        }
        mTPNativeAdView.setMediaView(maxNativeAd.getMediaView());
    }

    public void onAdViewClicked() {
        if (mShowListener != null) {
            mShowListener.onAdClicked();
        }
    }

    public void onAdViewExpanded() {
        if (mShowListener != null) {
            mShowListener.onAdShown();
        }
    }

    @Override
    public Object getNetworkObj() {
        return mMaxNativeAdView;
    }

    private MaxNativeAdView createNativeAdView(ViewGroup viewGroup) {
        Context context = GlobalTradPlus.getInstance().getContext();

        // The host layout must contain views tagged tp_icon, tp_title, tp_subtitle and tp_action,
        // whose ids feed the binder; if a tag is missing, findViewWithTag returns null and getId
        // throws.
        View iconView = viewGroup.findViewWithTag("tp_icon");
        int tp_native_icon_image = iconView.getId();
        View titleView = viewGroup.findViewWithTag("tp_title");
        int tp_native_title = titleView.getId();
        View subTitleView = viewGroup.findViewWithTag("tp_subtitle");
        int tp_native_text = subTitleView.getId();
        View callToAction = viewGroup.findViewWithTag("tp_action");
        int tp_native_cta_btn = callToAction.getId();

        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(viewGroup)
                .setTitleTextViewId(tp_native_title)
                .setBodyTextViewId(tp_native_text)
                .setIconImageViewId(tp_native_icon_image)
                .setCallToActionButtonId(tp_native_cta_btn)
                .build();

        // The new view replaces mMaxNativeAdView, so getRenderView and getNetworkObj return it
        // from then on.
        mMaxNativeAdView = new MaxNativeAdView(binder, context);
        return mMaxNativeAdView;
    }


    @Override
    public void registerClickView(ViewGroup viewGroup, ArrayList<View> viewList) {
        // Only manual mode binds and renders views; template mode already holds a finished view
        // from MAX.
        if (mIsRender == 0) {
            Log.i(TAG, "registerClickView: ");
            MaxNativeAd maxNativeAd = mMaxAd.getNativeAd();
            // Add ad choices view
            if (maxNativeAd != null) {
                // The ad-choices container is optional; when both it and MAX's options view exist,
                // its children are replaced by that view.
                FrameLayout adChoicesView = viewGroup.findViewWithTag("tp_adchoices");
                if (adChoicesView != null && maxNativeAd.getOptionsView() != null) {
                    adChoicesView.removeAllViews();
                    adChoicesView.addView(maxNativeAd.getOptionsView(), 0);
                }
            }
            // The loader fills the freshly bound views with this ad's assets.
            mNativeAdLoader.render(createNativeAdView(viewGroup), mMaxAd);
        }

    }

    @Override
    public void registerClickAfterRender(ViewGroup viewGroup, ArrayList<View> viewList) {

    }

    @Override
    public TPNativeAdView getTPNativeView() {
        return mTPNativeAdView;
    }

    @Override
    public int getNativeAdType() {
        // Returns 1 for template mode and 0 for every other value.
        if (mIsRender == 1) {
            return 1;
        }
        return 0;
    }

    @Override
    public View getRenderView() {
        return mMaxNativeAdView;
    }

    @Override
    public List<View> getMediaViews() {
        return null;
    }

    @Override
    public ViewGroup getCustomAdContainer() {
        return null;
    }

    @Override
    public void clean() {
        Log.i(TAG, "clean: MaxAd");
        // Template-mode instances hold no loader or ad, so clean does nothing for them.
        if (mMaxAd != null && mNativeAdLoader != null) {
            mNativeAdLoader.setNativeAdListener(null);
            mNativeAdLoader.destroy(mMaxAd);
            mNativeAdLoader.destroy();
        }
    }
}
