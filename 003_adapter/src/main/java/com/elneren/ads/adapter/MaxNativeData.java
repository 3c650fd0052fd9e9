/*
 * Wraps a loaded AppLovin native ad as the framework's base ad object. The loader constructor
 * copies the ad's title, body, call to action, icon and media view into a TPNativeAdView for the
 * framework. mIsRender picks the mode: with 0, registerClickView binds a new MaxNativeAdView to
 * the container's tagged child views and has the loader render the ad into it. Clicks and
 * expansions go to the show listener, and clean destroys the ad and then the loader.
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

    private MaxNativeAdView mMaxNativeAdView;

    private MaxNativeAdLoader mNativeAdLoader;
    private MaxAd mMaxAd;
    /**
     * A value of 0 means manual binding in registerClickView; getNativeAdType maps 1 to 1 and
     * every other value to 0.
     */
    private int mIsRender;

    private FrameLayout nativeAdLayout;

    private TPNativeAdView mTPNativeAdView;


    /**
     * Holds a ready view only: mMaxAd and the loader stay null, so initView never runs,
     * getTPNativeView returns null and clean does nothing.
     */
    public MaxNativeData(MaxNativeAdView maxNativeAdView, int render) {
        mMaxNativeAdView = maxNativeAdView;
        mIsRender = render;
    }


    public MaxNativeData(MaxNativeAdLoader nativeAdLoader, MaxNativeAdView maxNativeAdView,
                         MaxAd ad, int render) {
        mNativeAdLoader = nativeAdLoader;
        mMaxAd = ad;
        mIsRender = render;
        mMaxNativeAdView = maxNativeAdView;
        Log.i(TAG, "maxNativeAdView: " + maxNativeAdView);

        initView();
    }

    private void initView() {
        mTPNativeAdView = new TPNativeAdView();

        MaxNativeAd maxNativeAd = mMaxAd.getNativeAd();
        // With no native assets the wrapper view stays empty but non-null.
        if (maxNativeAd == null) {
            return;
        }

        mTPNativeAdView.setTitle(maxNativeAd.getTitle());
        mTPNativeAdView.setSubTitle(maxNativeAd.getBody());
        mTPNativeAdView.setCallToAction(maxNativeAd.getCallToAction());
        // The icon is optional and is copied only when present.
        if (maxNativeAd.getIcon() != null) {
            mTPNativeAdView.setIconImage(maxNativeAd.getIcon().getDrawable());
        }
        mTPNativeAdView.setMediaView(maxNativeAd.getMediaView());
    }

    @Override
    public void onAdViewClicked() {
        if (mShowListener != null) {
            mShowListener.onAdClicked();
        }
    }

    @Override
    public void onAdViewExpanded() {
        // An expansion is forwarded to the framework as an impression.
        if (mShowListener != null) {
            mShowListener.onAdShown();
        }
    }

    @Override
    public Object getNetworkObj() {
        return mMaxNativeAdView;
    }

    /**
     * Reads the ids of the container's children tagged tp_icon, tp_title, tp_subtitle and
     * tp_action, so the container must hold all four tagged views. It replaces mMaxNativeAdView,
     * which changes what getNetworkObj, getRenderView and getCustomAdContainer return.
     */
    private MaxNativeAdView createNativeAdView(ViewGroup adContainer) {
        Context context = GlobalTradPlus.getInstance().getContext();
        ///创建ad mNativeAdView view 及布局的绑定
        int tp_native_icon_image = adContainer.findViewWithTag("tp_icon").getId();
        int tp_native_title = adContainer.findViewWithTag("tp_title").getId();
        int tp_native_text = adContainer.findViewWithTag("tp_subtitle").getId();
        int tp_native_cta_btn = adContainer.findViewWithTag("tp_action").getId();
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(adContainer).
                setTitleTextViewId(tp_native_title).
                setBodyTextViewId(tp_native_text).
                setIconImageViewId(tp_native_icon_image).
                setCallToActionButtonId(tp_native_cta_btn).build();

        mMaxNativeAdView = new MaxNativeAdView(binder, context);
        return mMaxNativeAdView;
    }

    @Override
    public void registerClickView(ViewGroup view, ArrayList<View> viewList) {
        // Only manual mode binds here. A template view arrives already rendered.
        if (mIsRender == 0) {
            Log.i(TAG, "registerClickView: ");
            MaxNativeAd maxNativeAd = mMaxAd.getNativeAd();

            if (maxNativeAd != null) {
                // The ad-choices slot is optional; when it exists and the ad has an options view,
                // that view replaces the slot's contents.
                FrameLayout frameLayout = view.findViewWithTag("tp_adchoices");
                if (frameLayout != null) {
                    View optionsView = maxNativeAd.getOptionsView();
                    if (optionsView != null) {
                        frameLayout.removeAllViews();
                        frameLayout.addView(optionsView, 0);
                    }
                }
            }

            MaxNativeAdView maxNativeAdView = createNativeAdView(view);
            // Rendering fills the views bound above with mMaxAd's assets.
            mNativeAdLoader.render(maxNativeAdView, mMaxAd);
        }
    }

    @Override
    public void registerClickAfterRender(ViewGroup view, ArrayList<View> viewList) {

    }

    @Override
    public TPNativeAdView getTPNativeView() {
        return mTPNativeAdView;
    }

    @Override
    public int getNativeAdType() {
        if (mIsRender == 1) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public View getRenderView() {
        return mMaxNativeAdView;
    }

    @Override
    public List<View> getMediaViews() {
        // Null here means no separate media views are listed.
        return null;
    }

    @Override
    public ViewGroup getCustomAdContainer() {
        // A container is only offered in manual mode, after registerClickView has built it.
        if (mIsRender == 0) {
            return mMaxNativeAdView;
        }
        return null;
    }

    @Override
    public void clean() {
        Log.i(TAG, "clean: MaxAd");
        // This needs both the ad and the loader, so objects from the first constructor skip it.
        // The listener is removed before the ad and then the loader are destroyed.
        if (mMaxAd != null && mNativeAdLoader != null) {
            mNativeAdLoader.setNativeAdListener(null);
            mNativeAdLoader.destroy(mMaxAd);
            mNativeAdLoader.destroy();
        }
    }
}
