/* Stand-in for the host ad SDK (com.tradplus.ads), not the real SDK: an ad handed to the host. */
package com.tradplus.ads.base.bean;

import android.view.View;
import android.view.ViewGroup;

import com.tradplus.ads.base.adapter.nativead.TPNativeAdView;
import com.tradplus.ads.base.common.TPError;

import java.util.ArrayList;
import java.util.List;

public abstract class TPBaseAd {
    public interface AdShowListener {
        void onAdShown();

        void onAdClicked();

        void onAdShowFailed(TPError error);
    }

    protected AdShowListener mShowListener;

    public void setShowListener(AdShowListener listener) {
        mShowListener = listener;
    }

    public abstract Object getNetworkObj();

    public abstract void registerClickView(ViewGroup viewGroup, ArrayList<View> clickViews);

    public abstract void registerClickAfterRender(ViewGroup viewGroup, ArrayList<View> clickViews);

    public abstract TPNativeAdView getTPNativeView();

    public abstract int getNativeAdType();

    public abstract View getRenderView();

    public abstract List<View> getMediaViews();

    public abstract ViewGroup getCustomAdContainer();

    public abstract void clean();

    public void onAdViewClicked() {
    }

    public void onAdViewExpanded() {
    }
}
