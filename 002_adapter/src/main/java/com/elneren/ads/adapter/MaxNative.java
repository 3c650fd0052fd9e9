/*
 * Loads an AppLovin MAX native ad for TradPlus and wraps it in MaxNativeData, either as a template
 * view or as manually rendered assets. loadCustomAd reads placementId and the
 * is_template_rendering flag and initialises the SDK through MaxInitManager. requestNative then
 * creates a MaxNativeAdLoader with the global Context. mMaxNativeAdListener keeps the ad in
 * nativeAd so it can be destroyed later, and hands a MaxNativeData to mLoadAdapterListener. In
 * bidding mode the first load only reports revenue; a later loadCustomAd builds MaxNativeData from
 * the stored loader, view and ad.
 */
package com.elneren.ads.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAd;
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

public class MaxNative extends TPNativeAdapter {
    private static final String TAG = "MaxNative";
    private MaxNativeData mMaxNativeData;
    private MaxNativeAdLoader nativeAdLoader;
    private String zoneId;
    private MaxAd nativeAd;
    /**
     * 1 selects template rendering; any other value, including the default 0, selects manual
     * rendering.
     */
    private int mIsTemplateRending;
    private boolean isC2SBidding, isBiddingLoaded;
    private TPBaseAdapter.OnC2STokenListener onC2STokenListener;
    private MaxNativeAdView maxNativeAdView;

    @Override
    public void loadCustomAd(Context context, Map<String, Object> localParams, Map<String, String> serverParams) {
        if (mLoadAdapterListener == null && !isC2SBidding) {
            return;
        }
        if (serverParams != null && serverParams.size() > 0) {
            zoneId = serverParams.get("placementId");
            // A value such as "1" selects template mode and "0" manual mode; a non-numeric value
            // makes Integer.parseInt throw NumberFormatException out of loadCustomAd.
            String isTemplate = serverParams.get("is_template_rendering");
            if (!TextUtils.isEmpty(isTemplate)) {
                // The value stays 0 when the server param is absent or empty, and 0 loads as manual.
                mIsTemplateRending = Integer.parseInt(isTemplate);
            }
            MaxInitManager.getInstance().initSDK(context, localParams, serverParams,
                    new TPInitMediation.InitCallback() {
                        @Override
                        public void onSuccess() {
                            requestNative();
                        }

                        @Override
                        public void onFailed(String error, String errorMsg) {
                            // Failures here go directly to mLoadAdapterListener, not through a
                            // router as in the rewarded adapter.
                            if (isC2SBidding) {
                                if (onC2STokenListener != null) {
                                    onC2STokenListener.onC2SBiddingFailed();
                                }
                            } else {
                                TPError tpError = new TPError("Third-party network failed to provide an ad.");
                                tpError.setErrorCode(error);
                                tpError.setErrorMessage(errorMsg);
                                mLoadAdapterListener.loadAdapterLoadFailed(tpError);
                            }
                        }
                    });
        } else {
            if (isC2SBidding) {
                if (onC2STokenListener != null) {
                    onC2STokenListener.onC2SBiddingFailed();
                }
            } else {
                mLoadAdapterListener.loadAdapterLoadFailed(new TPError("Native Network or Custom Event adapter was configured incorrectly."));
            }
        }
    }

    private void requestNative() {
        // Second pass after a bidding load: MaxNativeData is built from what that load stored,
        // with manual mode getting the loader, view and ad and template mode only the view.
        if (isC2SBidding && isBiddingLoaded) {
            if (mIsTemplateRending != 1) {
                Log.i(TAG, "ManualNative loaded: 自渲染");
                mMaxNativeData = new MaxNativeData(nativeAdLoader, maxNativeAdView, nativeAd, 0);
                mLoadAdapterListener.loadAdapterLoaded(mMaxNativeData);
            } else {
                Log.i(TAG, "TemplateNative loaded: 模版");
                mMaxNativeData = new MaxNativeData(maxNativeAdView, 1);
                mLoadAdapterListener.loadAdapterLoaded(mMaxNativeData);
            }
        }else {
            // The loader uses the global Context, not the context passed to loadCustomAd.
            Context context = GlobalTradPlus.getInstance().getContext();
            if (context == null) {
                if (isC2SBidding) {
                    if (onC2STokenListener != null) {
                        onC2STokenListener.onC2SBiddingFailed();
                    }
                } else {
                    if (mLoadAdapterListener != null) {
                        mLoadAdapterListener.loadAdapterLoadFailed(new TPError("Context == null"));
                        Log.i(TAG, "MaxNativeAdLoader need context，but context == null.");
                    }
                }
                return;
            }
            // A new loader is created for each request, with its listener attached before loadAd.
            nativeAdLoader = new MaxNativeAdLoader(zoneId, context);
            nativeAdLoader.setNativeAdListener(mMaxNativeAdListener);
            nativeAdLoader.loadAd();
        }
    }

    private final MaxNativeAdListener mMaxNativeAdListener = new MaxNativeAdListener() {
        @Override
        public void onNativeAdLoaded(@Nullable MaxNativeAdView maxNativeAdView, MaxAd maxAd) {
            // Template mode needs the view MAX supplies, so a null view fails the load; manual
            // mode accepts it because MaxNativeData builds its own view in registerClickView.
            if (maxNativeAdView == null && mIsTemplateRending == 1) {
                Log.i(TAG, "onNativeAdLoaded: but maxNativeAdView :: " + maxNativeAdView);
                if (isC2SBidding) {
                    if (onC2STokenListener != null) {
                        onC2STokenListener.onC2SBiddingFailed();
                    }
                } else if (mLoadAdapterListener != null) {
                    TPError tpError = new TPError("Unspecified error.");
                    tpError.setErrorMessage("onNativeAdLoaded，但MaxNativeAdView == null");
                    mLoadAdapterListener.loadAdapterLoadFailed(tpError);
                }
                return;
            }
            // Save ad for cleanup
            if (nativeAd != null) {
                // Any earlier ad is destroyed through the loader before being replaced, so
                // nativeAd holds one ad at a time.
                nativeAdLoader.destroy(nativeAd);
            }
            nativeAd = maxAd;

            // The view is stored for the second pass only when a token listener exists, while
            // isBiddingLoaded is set either way.
            if(isC2SBidding){
                isBiddingLoaded = true;
                if (onC2STokenListener != null) {
                    Log.i(TAG, "bid price: " + maxAd.getRevenue());
                    MaxNative.this.maxNativeAdView = maxNativeAdView;
                    onC2STokenListener.onC2SBiddingResult(maxAd.getRevenue());
                }
                return;
            }

            // Manual mode passes the loader and ad so MaxNativeData can render and destroy them
            // later; template mode passes only the ready view.
            if (mIsTemplateRending != 1) {
                Log.i(TAG, "ManualNative loaded: 自渲染");
                mMaxNativeData = new MaxNativeData(nativeAdLoader, maxNativeAdView, maxAd, 0);
                mLoadAdapterListener.loadAdapterLoaded(mMaxNativeData);
            } else {
                Log.i(TAG, "TemplateNative loaded: 模版");
                mMaxNativeData = new MaxNativeData(maxNativeAdView, 1);
                mLoadAdapterListener.loadAdapterLoaded(mMaxNativeData);
            }
        }

        @Override
        public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
            Log.i(TAG, "onAdLoadFailed: code :" + error.getCode() + ", msg :" + error.getMessage());
            if(isC2SBidding){
                if (onC2STokenListener != null) {
                    onC2STokenListener.onC2SBiddingFailed();
                }
            }else {
                if (mLoadAdapterListener != null) {
                    TPError tpError = new TPError("Third-party network failed to provide an ad.");
                    tpError.setErrorCode(error.getCode() + "");
                    tpError.setErrorMessage(error.getMessage());
                    mLoadAdapterListener.loadAdapterLoadFailed(tpError);
                }
            }
        }

        @Override
        public void onNativeAdClicked(final MaxAd ad) {
            Log.i(TAG, "onNativeAdClicked: ");
            // Clicks are relayed through the wrapper, which forwards them to its show listener;
            // before a wrapper exists they are dropped.
            if (mMaxNativeData != null) {
                mMaxNativeData.onAdViewClicked();
            }
        }
    };

    @Override
    public void clean() {
        Log.i(TAG, "clean: ");
        // The ad, when one was loaded, is destroyed first, then the loader.
        if (nativeAdLoader != null) {
            // The listener is detached first, so this adapter's listener is no longer attached
            // while the ad and loader are destroyed.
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
    public void getC2SBidding(Context context, Map<String, Object> localParams, Map<String, String> serverParams,
                              TPBaseAdapter.OnC2STokenListener listener) {
        // Both fields are set before loadCustomAd, so it passes the listener check and routes
        // every result to onC2STokenListener.
        onC2STokenListener = listener;
        isC2SBidding = true;
        loadCustomAd(context, localParams, serverParams);
    }
}
