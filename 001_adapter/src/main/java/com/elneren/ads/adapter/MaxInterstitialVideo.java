/*
 * Wraps an AppLovin MAX rewarded ad in the TradPlus reward-adapter contract. loadCustomAd reads
 * "placementId" and "always_reward" from the server params and registers the load listener with
 * InterstitialCallbackRouter under that zone id. It then starts SDK setup through MaxInitManager,
 * and only on success does requestInterstitialVideo build and load a MaxRewardedAd for the current
 * activity. The MAX listener forwards each event to whichever load or show listener the router
 * holds for the zone id, so loading and showing share state only through zoneId and rewardedAd. In
 * client-side bidding, getC2SBidding runs the same load path and reports the ad's revenue as the
 * bid; a later loadCustomAd then reports the already-loaded ad without loading it again.
 */
package com.elneren.ads.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.TPInitMediation;
import com.tradplus.ads.base.adapter.reward.TPRewardAdapter;
import com.tradplus.ads.base.common.TPError;

import java.util.Map;

/**
 * One instance tracks a single ad unit. Fields are written by the load path and by showAd, and
 * read by the MAX listener callbacks below.
 */
public class MaxInterstitialVideo extends TPRewardAdapter {
    private static final String TAG = "MaxRewardVideo";
    /**
     * Set only in onUserRewarded and read in onAdHidden, so the reward is reported at close time
     * rather than when MAX grants it.
     */
    private boolean hasGrantedReward = false;
    /**
     * True only when the server param "always_reward" parses to 1. It makes onAdHidden report a
     * reward even if MAX never called onUserRewarded.
     */
    private boolean alwaysRewardUser;
    /**
     * isC2SBidding chooses onC2STokenListener over the load listener as the target for results.
     * isBiddingLoaded marks that the bidding load finished, so the next requestInterstitialVideo
     * reuses rewardedAd.
     */
    private boolean isC2SBidding, isBiddingLoaded;
    private AppLovinSdk mAppLovinSdk;
    private String zoneId;
    private MaxRewardedAd rewardedAd;
    private TPBaseAdapter.OnC2STokenListener onC2STokenListener;
    private InterstitialCallbackRouter mCallbackRouter;

    @Override
    public void loadCustomAd(Context ctx, Map<String, Object> localParams, final Map<String, String> serverParams) {
        // A plain load with no listener has nowhere to report and stops here. In bidding mode the
        // load listener may still be null, because results go to onC2STokenListener.
        if (mLoadAdapterListener == null && !isC2SBidding)return;

        // A missing or empty param map is reported as a configuration error on the channel that
        // matches the mode, and nothing is loaded.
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
        // An absent or empty value leaves the previous setting, which defaults to false. For
        // example "1" gives true and "0" gives false. A non-numeric value makes parseInt throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(serverParams.get("always_reward"))) {
            alwaysRewardUser = Integer.parseInt(serverParams.get("always_reward")) == 1;
        }
        mCallbackRouter = InterstitialCallbackRouter.getInstance();
        // Later callbacks fetch the listener back by zoneId instead of using mLoadAdapterListener
        // directly, so this registration must come before any load result can arrive.
        mCallbackRouter.addListener(zoneId, mLoadAdapterListener);

        // requestInterstitialVideo needs mAppLovinSdk, so it runs only from onSuccess, after setup
        // has finished.
        MaxInitManager.getInstance().initSDK(ctx, localParams, serverParams, new TPInitMediation.InitCallback() {
            @Override
            public void onSuccess() {
                mAppLovinSdk = MaxInitManager.getInstance().getAppLovinSdk();
                requestInterstitialVideo();
            }

            @Override
            public void onFailed(String error, String message) {
                if (isC2SBidding) {
                    if (onC2STokenListener != null) {
                        onC2STokenListener.onC2SBiddingFailed(error, message);
                    }
                } else if (mCallbackRouter.getListener(zoneId) != null) {
                    TPError tpError = new TPError("Third-party network failed to provide an ad.");
                    tpError.setErrorCode(error);
                    tpError.setErrorMessage(message);
                    mCallbackRouter.getListener(zoneId).loadAdapterLoadFailed(tpError);
                }
            }
        });
    }

    private void requestInterstitialVideo() {

        // This is the second pass of a bidding flow. The ad was already loaded during
        // getC2SBidding, so the code marks the load time and reports success with the existing
        // rewardedAd instead of requesting a new one.
        if (isC2SBidding && isBiddingLoaded) {
            setFirstLoadedTime();
            if (mCallbackRouter != null && mCallbackRouter.getListener(zoneId) != null){
                setNetworkObjectAd(rewardedAd);
                mCallbackRouter.getListener(zoneId).loadAdapterLoaded(null);
            }
        }  else {
            // MaxRewardedAd is built from the activity held by GlobalTradPlus, not from the ctx
            // passed to loadCustomAd. Without an activity, the failure goes to the channel for the
            // current mode.
            Activity activity = GlobalTradPlus.getInstance().getActivity();
            if (activity == null) {
                if (isC2SBidding) {
                    if (onC2STokenListener != null) {
                        onC2STokenListener.onC2SBiddingFailed("", "Context is not Acvitiy context");
                    }
                } else {
                    if (mCallbackRouter.getListener(zoneId) != null) {
                        mCallbackRouter.getListener(zoneId).loadAdapterLoadFailed(new TPError("Context is not Acvitiy context"));
                    }
                }
                Log.i(TAG, "MaxRewardedAd need activity，but activity == null.");
                return;
            }

            rewardedAd = MaxRewardedAd.getInstance(zoneId, mAppLovinSdk, activity);
            // The listener is attached before loadAd so that onAdLoaded or onAdLoadFailed reach
            // this adapter.
            rewardedAd.setListener(mMaxRewardedAdListener);

            rewardedAd.loadAd();//load video
        }
    }


    @Override
    public void showAd() {
        Log.i(TAG, "showAd: ");
        if(mShowListener == null)return;
        // The show listener is stored under zoneId first, because every show-time callback below
        // looks it up there.
        mCallbackRouter.addShowListener(zoneId, mShowListener);

        Log.i(TAG, "rewardedAd: ");
        // rewardedAd is null if no request was made, for example when there was no activity, or
        // after clean; the show listener then gets a video error.
        if (rewardedAd == null) {
            if(mCallbackRouter.getShowListener(zoneId) != null){
                TPError tpError = new TPError("Unspecified error.");
                tpError.setErrorMessage("showFailed: rewardedAd == null");
                mCallbackRouter.getShowListener(zoneId).onAdVideoError(tpError);
            }
            return;
        }
        Log.i(TAG, "rewardedAd.showAd: ");
        rewardedAd.showAd();
    }

    @Override
    public boolean isReady() {
        // Readiness needs all three: an ad object, MAX reporting it ready, and the base class's
        // isAdsTimeOut check passing.
        return rewardedAd != null && rewardedAd.isReady() && !isAdsTimeOut();
    }

    @Override
    public void clean() {
        Log.i(TAG, "clean: ");
        // The listeners are removed before destroy so that no further callbacks reach this
        // adapter. Nulling the field makes isReady false and makes showAd report an error.
        if (rewardedAd != null) {
            rewardedAd.setListener(null);
            rewardedAd.setRevenueListener(null);
            rewardedAd.destroy();
            rewardedAd = null;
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
        // The flag must be set before loadCustomAd runs, so that its early checks and error paths
        // report to onC2STokenListener.
        isC2SBidding = true;
        loadCustomAd(context, localParams, serverParams);
    }


    /**
     * Turns MAX events into TradPlus events. Load events go to the router's load listener and
     * display events go to its show listener, each only when one is registered for zoneId.
     */
    private final MaxRewardedAdListener mMaxRewardedAdListener = new MaxRewardedAdListener() {
        @Override
        public void onRewardedVideoStarted(MaxAd ad) {
            Log.i(TAG, "onRewardedVideoStarted: ");
            if(mCallbackRouter != null && mCallbackRouter.getShowListener(zoneId) != null){
                mCallbackRouter.getShowListener(zoneId).onAdVideoStart();
            }
        }

        @Override
        public void onRewardedVideoCompleted(MaxAd ad) {
            Log.i(TAG, "onRewardedVideoCompleted: ");
            if(mCallbackRouter != null && mCallbackRouter.getShowListener(zoneId) != null){
                mCallbackRouter.getShowListener(zoneId).onAdVideoEnd();
            }
        }

        @Override
        public void onUserRewarded(MaxAd ad, MaxReward reward) {
            Log.i(TAG, "onUserRewarded: ");
            hasGrantedReward = true;
        }

        @Override
        public void onAdLoaded(MaxAd ad) {
            Log.i(TAG, "onAdLoaded: ");
            if (isC2SBidding) {
                if (onC2STokenListener != null) {
                    // The ad's revenue from MAX is passed as the bid price.
                    Log.i(TAG,"bid price: "+ad.getRevenue());
                    onC2STokenListener.onC2SBiddingResult(ad.getRevenue());
                }
                // This is set even when no token listener exists, so a later load still takes the
                // reuse path in requestInterstitialVideo.
                isBiddingLoaded = true;
            } else {
                // In a plain load the load time is recorded and rewardedAd is handed over as the
                // network object before success is reported.
                setFirstLoadedTime();
                if (mCallbackRouter != null && mCallbackRouter.getListener(zoneId) != null){
                    setNetworkObjectAd(rewardedAd);
                    mCallbackRouter.getListener(zoneId).loadAdapterLoaded(null);
                }
            }
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            // When error is null, the code defaults to 0 and the message to "", so the reported
            // code string becomes "0".
            int code = 0;
            String mstg = "";
            if (error != null) {
                code = error.getCode();
                mstg = error.getMessage();
                Log.i(TAG, "onAdLoadFailed: code:" + code + " , mstg:" + mstg);
            } else {
                Log.i(TAG, "onAdLoadFailed: " );
            }

            if (isC2SBidding) {
                if (onC2STokenListener != null) {
                    onC2STokenListener.onC2SBiddingFailed(code + "", mstg);
                }
            } else {
                if (mCallbackRouter != null && mCallbackRouter.getListener(zoneId) != null) {
                    TPError tpError = new TPError("Third-party network failed to provide an ad.");
                    tpError.setErrorCode(code + "");
                    tpError.setErrorMessage(mstg);
                    mCallbackRouter.getListener(zoneId).loadAdapterLoadFailed(tpError);
                }
            }
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            Log.i(TAG, "onAdDisplayed: ");
            if(mCallbackRouter != null && mCallbackRouter.getShowListener(zoneId) != null){
                mCallbackRouter.getShowListener(zoneId).onAdShown();
            }
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            if(mCallbackRouter.getShowListener(zoneId) == null)return;
            Log.i(TAG, "onAdHidden: ");
            // The reward is reported before the close event. For example, with alwaysRewardUser
            // true and no onUserRewarded call, the listener still gets onReward and then
            // onAdClosed.
            if (hasGrantedReward || alwaysRewardUser) {
                mCallbackRouter.getShowListener(zoneId).onReward();
            }
            mCallbackRouter.getShowListener(zoneId).onAdClosed();
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            Log.i(TAG, "onAdClicked: ");
            if(mCallbackRouter != null && mCallbackRouter.getShowListener(zoneId) != null){
                mCallbackRouter.getShowListener(zoneId).onAdVideoClicked();
            }
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            // The same null-error defaults as for a load failure apply. The failure is reported as
            // a video error on the show listener.
            int code = 0;
            String mstg = "";
            if (error != null) {
                code = error.getCode();
                mstg = error.getMessage();
                Log.i(TAG, "onAdDisplayFailed: code:" + code + " , mstg:" + mstg);
            } else {
                Log.i(TAG, "onAdDisplayFailed: ");
            }
            if(mCallbackRouter != null && mCallbackRouter.getShowListener(zoneId) != null){
                TPError tpError = new TPError("Didn't find valid adv.Show Failed");
                tpError.setErrorCode(code + "");
                tpError.setErrorMessage(mstg);
                mCallbackRouter.getShowListener(zoneId).onAdVideoError(tpError);
            }
        }

    };
}
