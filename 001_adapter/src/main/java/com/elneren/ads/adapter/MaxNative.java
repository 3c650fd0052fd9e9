/*
 * Wraps AppLovin MAX native ads in the TradPlus native-adapter contract. loadCustomAd reads
 * "placementId" and "is_template_rendering", starts SDK setup through MaxInitManager, and on
 * success requestNative builds a MaxNativeAdLoader with the TradPlus global context and loads.
 * onNativeAdLoaded packages the result in MaxNativeData. Template mode (value 1) gets only the
 * rendered view; any other value gets the loader, view and MaxAd for manual rendering. In
 * client-side bidding, getC2SBidding loads first and reports revenue as the bid, and a later
 * requestNative wraps the saved ad without loading again. Revenue-paid and click events are
 * forwarded to the current MaxNativeData.
 */
package com.elneren.ads.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinSdk;
import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.TPInitMediation;
import com.tradplus.ads.base.adapter.nativead.TPNativeAdapter;
import com.tradplus.ads.base.common.TPError;

import java.util.Map;

public class MaxNative extends TPNativeAdapter{
    private static final String TAG = "MaxNative";
    private AppLovinSdk mAppLovinSdk;
    private MaxAd nativeAd;
    private MaxNativeAdView maxNativeAdView;
    private MaxNativeData mMaxNativeData;
    private String zoneId;
    // 1 = template rendering, 2 (or none) = manual rendering
    private int mIsTemplateRending;
    /**
     * isBiddingLoaded is set by the bidding load. It makes the next requestNative wrap the saved
     * nativeAd and maxNativeAdView instead of loading.
     */
    private boolean isC2SBidding, isBiddingLoaded;
    private MaxNativeAdLoader nativeAdLoader;
    private TPBaseAdapter.OnC2STokenListener onC2STokenListener;

    @Override
    public void loadCustomAd(Context context, Map<String, Object> localParams, final Map<String, String> serverParams) {
        // In bidding mode, results go to onC2STokenListener, so a null load listener does not stop
        // the load.
        if (mLoadAdapterListener == null && !isC2SBidding)return;

        if (serverParams == null || serverParams.size() <= 0) {
            if (isC2SBidding) {
                if (onC2STokenListener != null) {
                    onC2STokenListener.onC2SBiddingFailed("", "Native Network or Custom Event adapter was configured incorrectly.");
                }
            } else {
                if (mLoadAdapterListener != null) {
                    mLoadAdapterListener.loadAdapterLoadFailed(new TPError("Native Network or Custom Event adapter was configured incorrectly."));
                }
            }
            return;
        }
        zoneId = serverParams.get("placementId");
        String is_template_rendering = serverParams.get("is_template_rendering");
        // An absent value leaves 0, which counts as manual rendering, because only exactly 1
        // selects template mode. A non-numeric value makes parseInt throw.
        if (!TextUtils.isEmpty(is_template_rendering)) {
            mIsTemplateRending = Integer.parseInt(is_template_rendering);
        }
        // requestNative needs mAppLovinSdk, so it is called only after setup succeeds.
        MaxInitManager.getInstance().initSDK(context, localParams, serverParams, new TPInitMediation.InitCallback() {
            @Override
            public void onSuccess() {
                mAppLovinSdk = MaxInitManager.getInstance().getAppLovinSdk();
                requestNative();
            }

            @Override
            public void onFailed(String error, String message) {
                if (isC2SBidding) {
                    if (onC2STokenListener != null) {
                        onC2STokenListener.onC2SBiddingFailed(error, message);
                    }
                } else if (mLoadAdapterListener != null) {
                    TPError tpError = new TPError("Third-party network failed to provide an ad.");
                    tpError.setErrorCode(error);
                    tpError.setErrorMessage(message);
                    mLoadAdapterListener.loadAdapterLoadFailed(tpError);
                }
            }
        });
    }


    private void requestNative() {
        // Second bidding pass: the fields saved in onNativeAdLoaded are reused. Template mode
        // wraps the view with type 1; manual mode wraps the loader, view and ad with type 0.
        if (isC2SBidding && isBiddingLoaded) {
            if (mIsTemplateRending == 1) {
                Log.i(TAG,"TemplateNative loaded: 模版");
                mMaxNativeData = new MaxNativeData(maxNativeAdView, 1);
                mLoadAdapterListener.loadAdapterLoaded(mMaxNativeData);
            } else {
                Log.i(TAG,"ManualNative loaded: 自渲染");
                mMaxNativeData = new MaxNativeData(nativeAdLoader, maxNativeAdView, nativeAd, 0);
                mLoadAdapterListener.loadAdapterLoaded(mMaxNativeData);
            }
        } else{
            // The loader uses GlobalTradPlus's context, not the context given to loadCustomAd. A
            // null context is reported on the channel for the current mode.
            Context context = GlobalTradPlus.getInstance().getContext();
            if(context == null){
                if(isC2SBidding){
                    if (onC2STokenListener != null) {
                        onC2STokenListener.onC2SBiddingFailed("", "Context == null");
                    }
                } else {
                    if(mLoadAdapterListener != null){
                        mLoadAdapterListener.loadAdapterLoadFailed(new TPError("Context == null"));
                        Log.i(TAG, "MaxNativeAdLoader need context，but context == null.");
                    }
                }
                return;
            }
            nativeAdLoader = new MaxNativeAdLoader(zoneId, mAppLovinSdk, context);

            // A paid-revenue event is forwarded as onAdViewExpanded, but only once mMaxNativeData
            // exists. Revenue that arrives before a MaxNativeData is built is not forwarded.
            nativeAdLoader.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd ad) {
                    Log.i(TAG, "onAdRevenuePaid: ");
                    if(mMaxNativeData != null){
                        mMaxNativeData.onAdViewExpanded();
                    }
                }
            });
            // The listener is attached before loadAd so the load result reaches
            // mMaxNativeAdListener.
            nativeAdLoader.setNativeAdListener(mMaxNativeAdListener);
            nativeAdLoader.loadAd();
        }
    }

    @Override
    public void clean() {
        Log.i(TAG, "clean: ");
        // The ad, when one was loaded, is destroyed before its loader.
        if (nativeAdLoader != null) {
            // Clean up any pre-existing native ad to prevent memory leaks.
            nativeAdLoader.setNativeAdListener(null);
            if (nativeAd != null) {
                nativeAdLoader.destroy(nativeAd);
            }
            nativeAdLoader.destroy();
        }
    }

    @Override
    public String getNetworkName() {
        return "Max";
    }

    @Override
    public String getNetworkVersion() {
        return AppLovinSdk.VERSION;
    }

    @Override
    public void getC2SBidding(Context context, Map<String, Object> localParams, Map<String, String> serverParams, OnC2STokenListener listener) {
        this.onC2STokenListener = listener;
        isC2SBidding = true;
        loadCustomAd(context, localParams, serverParams);
    }


    private final MaxNativeAdListener mMaxNativeAdListener = new MaxNativeAdListener() {
        @Override
        public void onNativeAdLoaded(@Nullable MaxNativeAdView maxNativeAdView, MaxAd maxAd) {
            // Template mode needs the rendered view from MAX, so a null view counts as a failed
            // load. In manual mode a null view is accepted and passed on.
            if (maxNativeAdView == null && mIsTemplateRending == 1) {
                Log.i(TAG, "onNativeAdLoaded: but maxNativeAdView :: " + maxNativeAdView);
                if (isC2SBidding) {
                    if (onC2STokenListener != null) {
                        onC2STokenListener.onC2SBiddingFailed("", "onNativeAdLoaded，但MaxNativeAdView == null");
                    }
                } else if (mLoadAdapterListener != null) {
                    TPError tpError = new TPError("Unspecified error.");
                    tpError.setErrorMessage("onNativeAdLoaded，但MaxNativeAdView == null");
                    mLoadAdapterListener.loadAdapterLoadFailed(tpError);
                }
                return;
            }

            // Clean up any pre-existing native ad to prevent memory leaks.
            if (nativeAd != null) {
                nativeAdLoader.destroy(nativeAd);
            }
            // Save ad for cleanup.
            nativeAd = maxAd;


            if (isC2SBidding) {
                // The flag is set before the token check, so the reuse path in requestNative is
                // taken even without a listener. The view is kept in the outer field so that path
                // can wrap it, and revenue is reported as the bid price.
                isBiddingLoaded = true;
                if (onC2STokenListener != null) {
                    Log.i(TAG,"bid price: "+maxAd.getRevenue());
                    MaxNative.this.maxNativeAdView = maxNativeAdView;
                    onC2STokenListener.onC2SBiddingResult(maxAd.getRevenue());
                }
            } else{
                // Any value other than 1, including the default 0, builds a manual-rendering
                // MaxNativeData that keeps the loader and MaxAd.
                if (mIsTemplateRending != 1) {
                    Log.i(TAG,"ManualNative loaded: 自渲染");
                    mMaxNativeData = new MaxNativeData(nativeAdLoader, maxNativeAdView, maxAd, 0);
                    mLoadAdapterListener.loadAdapterLoaded(mMaxNativeData);
                } else {
                    Log.i(TAG,"TemplateNative loaded: 模版");
                    mMaxNativeData = new MaxNativeData(maxNativeAdView, 1);
                    mLoadAdapterListener.loadAdapterLoaded(mMaxNativeData);
                }
            }

        }

        @Override
        public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
            // When error is null, the code defaults to 0 and the message to "", so the reported
            // code string is "0".
            int code = 0;
            String mstg = "";
            if (error != null) {
                code = error.getCode();
                mstg = error.getMessage();
                Log.i(TAG, "onNativeAdLoadFailed: code:" + code + " , mstg:" + mstg);
            } else {
                Log.i(TAG, "onNativeAdLoadFailed: ");
            }

            if (isC2SBidding) {
                if (onC2STokenListener != null) {
                    onC2STokenListener.onC2SBiddingFailed(code + "", mstg);
                }
            } else{
                if (mLoadAdapterListener != null) {
                    TPError tpError = new TPError("Third-party network failed to provide an ad.");
                    tpError.setErrorCode(code + "");
                    tpError.setErrorMessage(mstg);
                    mLoadAdapterListener.loadAdapterLoadFailed(tpError);
                }
            }
        }

        @Override
        public void onNativeAdClicked(MaxAd ad) {
            Log.i(TAG, "onNativeAdClicked: ");
            // A click is passed on only after a MaxNativeData has been built by a successful load.
            if(mMaxNativeData != null){
                mMaxNativeData.onAdViewClicked();
            }
        }
    };
}
