/* Stand-in for the host ad SDK (com.tradplus.ads), not the real SDK: the base of every ad adapter. */
package com.tradplus.ads.base.adapter;

import android.content.Context;

import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.base.common.TPError;

import java.util.Map;

public abstract class TPBaseAdapter {
    /** Loaded ads expire after this long. */
    public static final long AD_EXPIRY_MILLIS = 60 * 60 * 1000;

    public interface OnC2STokenListener {
        void onC2SBiddingResult(double price);

        void onC2SBiddingFailed();

        void onC2SBiddingFailed(String code, String msg);
    }

    public interface LoadAdapterListener {
        void loadAdapterLoaded(TPBaseAd ad);

        void loadAdapterLoadFailed(TPError error);
    }

    public interface ShowAdapterListener {
        void onAdVideoStart();

        void onAdShown();

        void onAdVideoClicked();

        void onAdVideoEnd();

        void onReward();

        void onAdClosed();

        void onAdVideoError(TPError error);
    }

    protected LoadAdapterListener mLoadAdapterListener;
    protected ShowAdapterListener mShowListener;
    private long firstLoadedTime;
    private Object networkObjectAd;

    public abstract void loadCustomAd(Context context, Map<String, Object> localExtra, Map<String, String> serverExtra);

    public abstract void clean();

    public abstract String getNetworkName();

    public abstract String getNetworkVersion();

    public void getC2SBidding(Context context, Map<String, Object> localParams, Map<String, String> serverParams, OnC2STokenListener listener) {
    }

    public void setAdapterLoadListener(LoadAdapterListener listener) {
        mLoadAdapterListener = listener;
    }

    public void setShowListener(ShowAdapterListener listener) {
        mShowListener = listener;
    }

    public void setFirstLoadedTime() {
        firstLoadedTime = System.currentTimeMillis();
    }

    public boolean isAdsTimeOut() {
        return System.currentTimeMillis() - firstLoadedTime > AD_EXPIRY_MILLIS;
    }

    public Object getNetworkObjectAd() {
        return networkObjectAd;
    }

    public void setNetworkObjectAd(Object networkObjectAd) {
        this.networkObjectAd = networkObjectAd;
    }
}
