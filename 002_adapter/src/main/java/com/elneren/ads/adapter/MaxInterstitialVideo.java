/*
 * Adapts an AppLovin MAX rewarded ad to the TradPlus reward adapter contract. loadCustomAd reads
 * placementId and registers the load listener with the shared InterstitialCallbackRouter under
 * that id. It then initialises the SDK through MaxInitManager, after which
 * requestInterstitialVideo loads a MaxRewardedAd tied to the current Activity. All MAX results
 * arrive in mMaxRewardedAdListener, which finds load and show listeners in the router by zoneId,
 * so showAd must register its show listener before showing. getC2SBidding runs the same load path
 * in bidding mode: the first successful load only reports revenue, and a later loadCustomAd
 * reports the held ad as loaded.
 */
package com.elneren.ads.adapter;

import android.app.Activity;
import android.content.Context;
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

public class MaxInterstitialVideo extends TPRewardAdapter {
    private static final String TAG = "MaxRewardVideo";
    private AppLovinSdk mAppLovinSdk;
    private MaxRewardedAd rewardedAd;
    /**
     * Shared singleton keyed by zoneId; every callback looks its listener up here instead of using
     * mLoadAdapterListener directly.
     */
    private InterstitialCallbackRouter mCallbackRouter;
    private String zoneId;
    /**
     * isC2SBidding is set only by getC2SBidding; isBiddingLoaded turns true after a bidding load
     * succeeds, which makes the next requestInterstitialVideo report loaded without a new request.
     */
    private boolean isC2SBidding, isBiddingLoaded;
    private TPBaseAdapter.OnC2STokenListener onC2STokenListener;

    @Override
    public void loadCustomAd(Context context, Map<String, Object> localParams, Map<String, String> serverParams) {
        // With no load listener the call is dropped, except in bidding mode, which reports through
        // onC2STokenListener instead.
        if (mLoadAdapterListener == null && !isC2SBidding) {
            return;
        }
        // A null or empty serverParams map is treated as a configuration error, and the SDK is not
        // initialised.
        if (serverParams != null && serverParams.size() > 0) {
            zoneId = serverParams.get("placementId");
            mCallbackRouter = InterstitialCallbackRouter.getInstance();
            // Registered before init, so every later load callback can find this listener by
            // zoneId.
            mCallbackRouter.addListener(zoneId, mLoadAdapterListener);
            MaxInitManager.getInstance().initSDK(context, localParams, serverParams,
                    new TPInitMediation.InitCallback() {
                        @Override
                        public void onSuccess() {
                            // The SDK handle is read from MaxInitManager only once init reports
                            // success.
                            mAppLovinSdk = MaxInitManager.getInstance().getAppLovinSdk();
                            requestInterstitialVideo();
                        }

                        @Override
                        public void onFailed(String error, String errorMsg) {
                            // Init failure goes to the bidding listener in bidding mode; otherwise
                            // the init error code and message are copied into a TPError for the
                            // router's load listener.
                            if (isC2SBidding) {
                                if (onC2STokenListener != null) {
                                    onC2STokenListener.onC2SBiddingFailed();
                                }
                            } else if (mCallbackRouter.getListener(zoneId) != null) {
                                TPError tpError = new TPError("Third-party network failed to provide an ad.");
                                tpError.setErrorCode(error);
                                tpError.setErrorMessage(errorMsg);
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
                mLoadAdapterListener.loadAdapterLoadFailed(new TPError("Native Network or Custom Event adapter was configured incorrectly."));
            }
        }
    }

    private void requestInterstitialVideo() {
        // Second pass of a bid: rewardedAd already holds the ad from the bidding load, so loaded
        // is reported at once after stamping the load time.
        if (isC2SBidding && isBiddingLoaded) {
            setFirstLoadedTime();
            if (mCallbackRouter != null && mCallbackRouter.getListener(zoneId) != null) {
                mCallbackRouter.getListener(zoneId).loadAdapterLoaded(null);
            }
        } else {
            // A MaxRewardedAd is created with an Activity, so when there is no current Activity
            // the load fails in whichever mode is active.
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
            // The listener is attached before loadAd so that the load result is delivered to
            // mMaxRewardedAdListener.
            rewardedAd = MaxRewardedAd.getInstance(zoneId, activity);
            rewardedAd.setListener(mMaxRewardedAdListener);
            rewardedAd.loadAd();
        }
    }


    /**
     * One listener serves both phases: load results go to the router's load listener, while start,
     * end, reward, click and display-failure events go to its show listener, each guarded against
     * a null router or listener.
     */
    private final MaxRewardedAdListener mMaxRewardedAdListener = new MaxRewardedAdListener() {

        @Override
        public void onRewardedVideoStarted(MaxAd maxAd) {
            Log.i(TAG, "onRewardedVideoStarted: ");
            if (mCallbackRouter != null && mCallbackRouter.getShowListener(zoneId) != null) {
                mCallbackRouter.getShowListener(zoneId).onAdVideoStart();
            }
        }

        @Override
        public void onRewardedVideoCompleted(MaxAd maxAd) {
            Log.i(TAG, "onRewardedVideoCompleted: ");
            if (mCallbackRouter != null && mCallbackRouter.getShowListener(zoneId) != null) {
                mCallbackRouter.getShowListener(zoneId).onAdVideoEnd();
            }
        }

        @Override
        public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
            Log.i(TAG, "onUserRewarded: ");
            if (mCallbackRouter != null && mCallbackRouter.getShowListener(zoneId) != null) {
                mCallbackRouter.getShowListener(zoneId).onReward();
            }
        }

        @Override
        public void onAdLoaded(MaxAd maxAd) {
            Log.i(TAG, "onAdLoaded: ");
            // In bidding mode a load reports getRevenue as the bid price and sets isBiddingLoaded;
            // a later loadCustomAd then takes the early branch of requestInterstitialVideo.
            if (isC2SBidding) {
                if (onC2STokenListener != null) {
                    Log.i(TAG, "bid price: " + maxAd.getRevenue());
                    onC2STokenListener.onC2SBiddingResult(maxAd.getRevenue());
                }
                isBiddingLoaded = true;
            } else {
                // Loaded is reported with a null ad object; the adapter keeps rewardedAd itself
                // for showAd and isReady.
                setFirstLoadedTime();
                if (mCallbackRouter != null && mCallbackRouter.getListener(zoneId) != null) {
                    mCallbackRouter.getListener(zoneId).loadAdapterLoaded(null);
                }
            }
        }

        // Display and hide events are not forwarded to the show listener.
        @Override
        public void onAdDisplayed(MaxAd maxAd) {

        }

        @Override
        public void onAdHidden(MaxAd maxAd) {

        }

        @Override
        public void onAdClicked(MaxAd maxAd) {
            Log.i(TAG, "onAdClicked: ");
            if (mCallbackRouter != null && mCallbackRouter.getShowListener(zoneId) != null) {
                mCallbackRouter.getShowListener(zoneId).onAdVideoClicked();
            }
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError maxError) {
            Log.i(TAG, "onAdLoadFailed: code :" + maxError.getCode() + ", msg :" + maxError.getMessage());
            // Load failures follow the same split as init failures; the int code is appended to an
            // empty string to give its decimal text for the TPError.
            if (isC2SBidding) {
                if (onC2STokenListener != null) {
                    onC2STokenListener.onC2SBiddingFailed();
                }
            } else {
                if (mCallbackRouter != null && mCallbackRouter.getListener(zoneId) != null) {
                    TPError tpError = new TPError("Third-party network failed to provide an ad.");
                    tpError.setErrorCode(maxError.getCode() + "");
                    tpError.setErrorMessage(maxError.getMessage());
                    mCallbackRouter.getListener(zoneId).loadAdapterLoadFailed(tpError);
                }
            }
        }

        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            Log.i(TAG, "onAdDisplayFailed: code :" + maxError.getCode() + ", msg :" + maxError.getMessage());
            // A show failure is reported as a video error carrying the MAX code and message.
            if (mCallbackRouter != null && mCallbackRouter.getShowListener(zoneId) != null) {
                TPError tpError = new TPError("Didn't find valid adv.Show Failed");
                tpError.setErrorCode(maxError.getCode() + "");
                tpError.setErrorMessage(maxError.getMessage());
                mCallbackRouter.getShowListener(zoneId).onAdVideoError(tpError);
            }
        }
    };

    @Override
    public void showAd() {
        if (mShowListener == null) {
            return;
        }
        // The show listener must be in the router before showing, because the MAX listener reaches
        // it only through the router.
        mCallbackRouter.addShowListener(zoneId, mShowListener);
        // rewardedAd is null before requestInterstitialVideo creates it or after clean, so the
        // show listener gets an error instead of the call failing.
        if (rewardedAd == null) {
            TPError tpErrorShow = new TPError("Unspecified error.");
            if (mCallbackRouter.getShowListener(zoneId) != null) {
                tpErrorShow.setErrorMessage("showFailed: rewardedAd == null");
                mCallbackRouter.getShowListener(zoneId).onAdVideoError(tpErrorShow);
            }
            return;
        }
        rewardedAd.showAd();
    }

    @Override
    public boolean isReady() {
        // Ready requires an ad that exists, that MAX reports ready, and that has not passed the
        // base adapter's timeout.
        return rewardedAd != null && rewardedAd.isReady() && !isAdsTimeOut();
    }

    @Override
    public void clean() {
        Log.i(TAG, "clean: ");
        // Listeners are detached before destroy, and nulling rewardedAd makes isReady false and
        // makes showAd report an error afterwards.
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
    public void getC2SBidding(Context context, Map<String, Object> localParams, Map<String, String> serverParams,
                              TPBaseAdapter.OnC2STokenListener listener) {
        // Both fields must be set before loadCustomAd, whose early return and every failure branch
        // depend on isC2SBidding.
        onC2STokenListener = listener;
        isC2SBidding = true;
        loadCustomAd(context, localParams, serverParams);
    }
}
