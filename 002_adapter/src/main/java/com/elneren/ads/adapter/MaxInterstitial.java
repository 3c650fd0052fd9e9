/*
 * Loads and shows an AppLovin MAX interstitial as a TradPlus interstitial adapter, both for a
 * normal load and for a client-side (C2S) bid. loadCustomAd stores the load listener in
 * InterstitialCallbackRouter under the placement id and waits for MaxInitManager.
 * requestInterstitial then creates the ad on the current activity. mMaxAdListener looks up the
 * listeners by that placement each time a callback arrives. In bidding, the first load only
 * reports a price, and the next loadCustomAd reports the ad as loaded without fetching again.
 * showAd stores the show listener under the same placement before showing, and clean destroys the
 * ad and removes that placement's listeners.
 */
package com.elneren.ads.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.base.adapter.TPInitMediation;
import com.tradplus.ads.base.adapter.interstitial.TPInterstitialAdapter;
import com.tradplus.ads.base.common.TPError;

import java.util.Map;

public class MaxInterstitial extends TPInterstitialAdapter {
    private static final String TAG = "MaxInterstitial";
    private MaxInterstitialAd interstitialAd;
    private String zoneId;
    /**
     * Shared router that holds the listeners keyed by zoneId. Every callback reads them back by
     * that key instead of keeping them on this instance.
     */
    private InterstitialCallbackRouter mCallbackRouter;
    /**
     * Once getC2SBidding has run, isC2SBidding stays true for this instance, so later failures go
     * to onC2STokenListener. Only a successful bidding load sets isBiddingLoaded.
     */
    private boolean isBiddingLoaded, isC2SBidding;
    private OnC2STokenListener onC2STokenListener;

    @Override
    public void loadCustomAd(Context context, Map<String, Object> localExtra, Map<String, String> serverExtra) {
        if (mLoadAdapterListener != null || isC2SBidding) {
            //serverExtra Get the background parameters, localExtra Get the local parameters
            if (serverExtra != null && serverExtra.size() > 0) {
                //Key must be defined
                zoneId = serverExtra.get("placementId");

                mCallbackRouter = InterstitialCallbackRouter.getInstance();
                // The listener is stored under zoneId before initialization so that init failures
                // and SDK callbacks can look it up. During a bid, the value passed here may be
                // null.
                mCallbackRouter.addListener(zoneId, mLoadAdapterListener);

                MaxInitManager.getInstance().initSDK(context, localExtra, serverExtra, new TPInitMediation.InitCallback() {
                    @Override
                    public void onSuccess() {
                        requestInterstitial();
                    }

                    @Override
                    public void onFailed(String error, String msg) {
                        if (isC2SBidding) {
                            if (onC2STokenListener != null) {
                                onC2STokenListener.onC2SBiddingFailed();
                            }
                        } else if (mCallbackRouter.getListener(zoneId) != null) {
                            TPError tpError = new TPError("Third-party network failed to provide an ad.");
                            tpError.setErrorCode(error);
                            tpError.setErrorMessage(msg);
                            mCallbackRouter.getListener(zoneId).loadAdapterLoadFailed(tpError);
                        }
                    }
                });

            } else {
                if (isC2SBidding) {
                    if (onC2STokenListener != null) {
                        onC2STokenListener.onC2SBiddingFailed();
                    }
                } else {
                    // Outside bidding, the entry check guarantees that mLoadAdapterListener is
                    // non-null, so it is called directly.
                    mLoadAdapterListener.loadAdapterLoadFailed(new TPError("Native Network or Custom Event adapter was configured incorrectly."));
                }
            }
        }
    }

    private void requestInterstitial() {
        // After a successful bid the ad is already loaded, so this only calls setFirstLoadedTime
        // and reports loaded with a null ad object, the same way the normal load path does.
        if (isC2SBidding && isBiddingLoaded) {
            setFirstLoadedTime();
            if (mCallbackRouter != null && mCallbackRouter.getListener(zoneId) != null) {
                mCallbackRouter.getListener(zoneId).loadAdapterLoaded(null);
            }
        } else {
            // The ad is built on the activity from GlobalTradPlus, not on the context passed to
            // loadCustomAd. With no current activity, the load fails through the listener for the
            // current mode.
            Activity activity = GlobalTradPlus.getInstance().getActivity();
            if (activity == null) {
                if (isC2SBidding) {
                    if (onC2STokenListener != null) {
                        onC2STokenListener.onC2SBiddingFailed();
                    }
                } else {
                    if (mCallbackRouter.getListener(zoneId) != null) {
                        mCallbackRouter.getListener(zoneId).loadAdapterLoadFailed(new TPError("Context is not Acvitiy context"));
                    }
                }
                Log.i(TAG, "MaxRewardedAd need activity，but activity == null.");
                return;
            }
            interstitialAd = new MaxInterstitialAd(zoneId, activity);
            // The listener is attached before loadAd so that the results reach mMaxAdListener.
            interstitialAd.setListener(mMaxAdListener);
            interstitialAd.loadAd();
        }

    }

    @Override
    public boolean isReady() {
        // Ready needs three things: a created ad, the SDK's own ready state, and no timeout. For
        // example, a loaded ad for which isAdsTimeOut returns true reports false.
        return interstitialAd != null && interstitialAd.isReady() && !isAdsTimeOut();
    }

    @Override
    public void showAd() {
        // Without a show listener, nothing is shown and no error is reported.
        if (mShowListener == null) {
            return;
        }
        // Stored before showing so that the display, click, close and error callbacks can look it
        // up by zoneId.
        mCallbackRouter.addShowListener(zoneId, mShowListener);
        if (interstitialAd == null) {
            // A missing ad is reported through onAdVideoError instead of being shown.
            TPError tpErrorShow = new TPError("Unspecified error.");
            if (mCallbackRouter.getShowListener(zoneId) != null) {
                tpErrorShow.setErrorMessage("showFailed: rewardedAd == null");
                mCallbackRouter.getShowListener(zoneId).onAdVideoError(tpErrorShow);
            }
            return;
        }
        interstitialAd.showAd();
    }

    @Override
    public void clean() {
        Log.i(TAG, "clean: ");
        if (interstitialAd != null) {
            // Listeners are cleared before destroy so that no late SDK callbacks arrive. Removing
            // the zone's router entries afterwards stops further lookups for this placement.
            interstitialAd.setListener(null);
            interstitialAd.setRevenueListener(null);
            interstitialAd.destroy();
            interstitialAd = null;
        }
        if (zoneId != null) {
            mCallbackRouter.removeListeners(zoneId);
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
        loadCustomAd(context,localParams,serverParams);
    }


    private final MaxAdListener mMaxAdListener = new MaxAdListener() {
        @Override
        public void onAdLoaded(MaxAd maxAd) {
            Log.i(TAG, "onAdLoaded: ");
            if (isC2SBidding) {
                if (onC2STokenListener != null) {
                    Log.i(TAG, "bid price: " + maxAd.getRevenue());
                    // The ad's revenue is reported as the bid price. The isBiddingLoaded flag then
                    // makes the next requestInterstitial skip a new load.
                    onC2STokenListener.onC2SBiddingResult(maxAd.getRevenue());
                }
                isBiddingLoaded = true;
                return;
            }
            // Normal load: setFirstLoadedTime is called before the listener hears the ad is
            // loaded, and the ad object is passed as null.
            setFirstLoadedTime();
            if (mCallbackRouter != null && mCallbackRouter.getListener(zoneId) != null) {
                mCallbackRouter.getListener(zoneId).loadAdapterLoaded(null);
            }
        }

        @Override
        public void onAdDisplayed(MaxAd maxAd) {
            Log.i(TAG, "onAdDisplayed: ");
            //Callback impression
            if (mCallbackRouter != null && mCallbackRouter.getShowListener(zoneId) != null) {
                // The SDK's display event is reported as the video start. The hidden and clicked
                // events below map to onAdClosed and onAdVideoClicked in the same way.
                mCallbackRouter.getShowListener(zoneId).onAdVideoStart();
            }
        }

        @Override
        public void onAdHidden(MaxAd maxAd) {
            Log.i(TAG, "onAdHidden: ");
            if (mCallbackRouter != null && mCallbackRouter.getShowListener(zoneId) != null) {
                mCallbackRouter.getShowListener(zoneId).onAdClosed();
            }
        }

        @Override
        public void onAdClicked(MaxAd maxAd) {
            Log.i(TAG, "onAdClicked: ");
            if (mCallbackRouter != null && mCallbackRouter.getShowListener(zoneId) != null) {
                mCallbackRouter.getShowListener(zoneId).onAdVideoClicked();
            }
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            Log.i(TAG, "onAdLoadFailed: code :" + error.getCode() + ", msg :" + error.getMessage());
            if (isC2SBidding) {
                if (onC2STokenListener != null) {
                    onC2STokenListener.onC2SBiddingFailed();
                }
            } else {
                if (mCallbackRouter != null && mCallbackRouter.getListener(zoneId) != null) {
                    TPError tpError = new TPError("Third-party network failed to provide an ad.");
                    tpError.setErrorCode(error.getCode() + "");
                    tpError.setErrorMessage(error.getMessage());
                    mCallbackRouter.getListener(zoneId).loadAdapterLoadFailed(tpError);
                }
            }
        }

        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
            Log.i(TAG, "onAdDisplayFailed: code :" + error.getCode() + ", msg :" + error.getMessage());
            // Display failures go to the show listener with the SDK's code and message, never to
            // the load listener.
            if (mCallbackRouter != null && mCallbackRouter.getShowListener(zoneId) != null) {
                TPError tpError = new TPError("Didn't find valid adv.Show Failed");
                tpError.setErrorCode(error.getCode() + "");
                tpError.setErrorMessage(error.getMessage());
                mCallbackRouter.getShowListener(zoneId).onAdVideoError(tpError);
            }
        }
    };
}
