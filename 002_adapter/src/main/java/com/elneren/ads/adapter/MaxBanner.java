/*
 * Wraps an AppLovin MAX banner or MREC view as a TradPlus banner adapter, both for a normal load
 * and for a client-side (C2S) bid. loadCustomAd reads the placement and size from the server
 * parameters and waits for the shared MaxInitManager to start the SDK. requestBanner then builds
 * and loads the view, and mMaxAdViewAdListener turns the SDK's results into adapter callbacks. In
 * bidding, getC2SBidding sets the flag and runs the same load, and the first successful load only
 * reports a price. A later loadCustomAd hands the already loaded adView to the load listener
 * without a new request.
 */
package com.elneren.ads.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.tradplus.ads.base.adapter.TPInitMediation;
import com.tradplus.ads.base.adapter.banner.TPBannerAdImpl;
import com.tradplus.ads.base.adapter.banner.TPBannerAdapter;
import com.tradplus.ads.base.common.TPError;

import java.util.Map;

public class MaxBanner extends TPBannerAdapter {
    private static final String TAG= "MaxBanner";
    private MaxAdView adView;
    private TPBannerAdImpl mTpBannerAd;
    /**
     * Size code from the server parameters: 2 selects a 300x250 dp MREC, and any other value,
     * including this default of 1, selects the SDK's standard banner.
     */
    private int mAdSize=1;
    private AppLovinSdk mAppLovinSdk;
    private String zoneId;
    /**
     * Once getC2SBidding has run, isC2SBidding stays true for this instance, so failures in later
     * steps go to onC2STokenListener instead of the load listener. Only a successful bidding load
     * sets isBiddingLoaded.
     */
    private boolean isC2SBidding, isBiddingLoaded;
    private OnC2STokenListener onC2STokenListener;
    @Override
    public void loadCustomAd(Context context, Map<String, Object> localExtra, Map<String, String> serverExtra) {
        // Nothing happens unless there is a load listener or a bid is running.
        if (mLoadAdapterListener!=null || isC2SBidding) {
            //serverExtra Get the background parameters, localExtra Get the local parameters
            if (serverExtra!=null&&serverExtra.size()>0){
                //Key must be defined
                zoneId =serverExtra.get("placementId");
                // The size key joins a prefix and the placement. For placementId "abc" the key is
                // "ad_size" + "abc", and a value of "2" switches to MREC. A non-numeric value
                // makes parseInt throw.
                if(serverExtra.containsKey("ad_size"+zoneId)){
                    mAdSize = Integer.parseInt(serverExtra.get("ad_size"+zoneId));
                }
                MaxInitManager.getInstance().initSDK(context,localExtra,serverExtra, new TPInitMediation.InitCallback() {
                    @Override
                    public void onSuccess() {
                        // The SDK instance is fetched only after initialization succeeds, because
                        // the manager creates it inside initSDK.
                        mAppLovinSdk = MaxInitManager.getInstance().getAppLovinSdk();
                        requestBanner(context);
                    }

                    @Override
                    public void onFailed(String error, String msg) {
                        if (isC2SBidding) {
                            if (onC2STokenListener != null) {
                                onC2STokenListener.onC2SBiddingFailed();
                            }
                        } else {
                            // Outside bidding, the entry check guarantees that
                            // mLoadAdapterListener is non-null, so it is called without a check.
                            TPError tpError = new TPError("Third-party network failed to provide an ad.");
                            tpError.setErrorCode(error);
                            tpError.setErrorMessage(msg);
                            mLoadAdapterListener.loadAdapterLoadFailed(tpError);
                        }
                    }
                });

            }else{
                // A null or empty server map cannot supply a placement, so the request fails at
                // once through the listener that matches the mode.
                if (isC2SBidding) {
                    if (onC2STokenListener != null) {
                        onC2STokenListener.onC2SBiddingFailed();
                    }
                } else {
                    mLoadAdapterListener.loadAdapterLoadFailed(new TPError("Native Network or Custom Event adapter was configured incorrectly."));
                }
            }
        }
    }

    private void requestBanner(Context context) {
        // Second phase of a bid: the view already holds the ad, so it is wrapped and reported as
        // loaded instead of being requested again.
        if (isC2SBidding && isBiddingLoaded) {
            setFirstLoadedTime();
            mTpBannerAd = new TPBannerAdImpl(null, adView);
            if (mLoadAdapterListener != null) {
                mLoadAdapterListener.loadAdapterLoaded(mTpBannerAd);
            }
        } else {
            if (mAdSize == 2) {
                Log.i(TAG, "request MREC: ");
                adView = new MaxAdView(zoneId, MaxAdFormat.MREC, context);
                // The MREC size is fixed at 300 by 250 dp and converted to pixels for the layout
                // parameters. The standard banner branch sets no layout parameters here.
                int widthPx = AppLovinSdkUtils.dpToPx(context, 300);
                int heightPx = AppLovinSdkUtils.dpToPx(context, 250);
                adView.setLayoutParams(new FrameLayout.LayoutParams(widthPx, heightPx));
            } else {
                Log.i(TAG, "request banner: ");
                adView = new MaxAdView(zoneId, context);
            }
            // The listener is attached before loadAd so that the load result reaches
            // mMaxAdViewAdListener.
            adView.setListener(mMaxAdViewAdListener);
            adView.setBackgroundColor(Color.BLACK);
            adView.loadAd();
        }
    }

    @Override
    public void clean() {
        if (adView!=null){
            // Both listeners are cleared before destroy so that no further SDK callbacks reach
            // this adapter. adView is then nulled, so a second clean does nothing.
            adView.setListener(null);
            adView.setRevenueListener(null);
            adView.destroy();
            adView=null;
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
    public void getC2SBidding(Context context, Map<String, Object> localParams, Map<String, String> serverParams, OnC2STokenListener onC2STokenListener) {
        this.onC2STokenListener = onC2STokenListener;
        isC2SBidding = true;
        // Reuses the normal load path. The flag set just before it lets loadCustomAd run with a
        // null load listener and sends the results to onC2STokenListener.
        loadCustomAd(context,localParams,serverParams);
    }

    private final MaxAdViewAdListener mMaxAdViewAdListener = new MaxAdViewAdListener() {
        @Override
        public void onAdExpanded(MaxAd ad) {

        }

        @Override
        public void onAdCollapsed(MaxAd ad) {

        }

        @Override
        public void onAdLoaded(MaxAd ad) {
            Log.i(TAG, "onAdLoaded: ");
            // During bidding, a load reports the ad's revenue as the bid price and marks the view as
            // ready. The loaded callback waits until loadCustomAd runs again and takes the first
            // branch of requestBanner.
            if (isC2SBidding) {
                isBiddingLoaded = true;
                if (onC2STokenListener != null) {
                    Log.i(TAG, "bid price: " + ad.getRevenue());
                    onC2STokenListener.onC2SBiddingResult(ad.getRevenue());
                }
                return;
            }
            // mTpBannerAd is created only here or in the bidding branch of requestBanner, so click
            // and display-failure events that arrive before that are dropped.
            mTpBannerAd = new TPBannerAdImpl(null, adView);
            if (mLoadAdapterListener != null) {
                mLoadAdapterListener.loadAdapterLoaded(mTpBannerAd);
            }
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {

        }

        @Override
        public void onAdHidden(MaxAd ad) {
            Log.i(TAG, "onAdHidden: ");
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            Log.i(TAG, "onAdClicked: ");
            if (mTpBannerAd != null) {
                mTpBannerAd.adClicked();
            }
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            Log.i(TAG, "onAdLoadFailed: code:" + error.getCode() + " , mstg:" + error.getMessage());
            if (isC2SBidding) {
                if (onC2STokenListener!= null) {
                    onC2STokenListener.onC2SBiddingFailed();
                }
            } else {
                if (mLoadAdapterListener != null) {
                    TPError tpError = new TPError("Third-party network failed to provide an ad.");
                    tpError.setErrorCode(error.getCode() + "");
                    tpError.setErrorMessage(error.getMessage());
                    mLoadAdapterListener.loadAdapterLoadFailed(tpError);
                }
            }
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            Log.i(TAG, "onAdDisplayFailed: code:" + error.getCode() + " , mstg:" + error.getMessage());
            if (mTpBannerAd != null) {
                TPError tpError = new TPError("Third-party network failed to provide an ad.");
                tpError.setErrorCode(error.getCode() + "");
                tpError.setErrorMessage(error.getMessage());
                mTpBannerAd.onAdShowFailed(tpError);
            }
        }
    };

}
