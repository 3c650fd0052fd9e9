/*
 * Adapts an AppLovin MAX banner or MREC view to the mediation framework's banner adapter, for both
 * a normal load and client-side (C2S) bidding. loadCustomAd checks the server extras, reads the
 * placement id and an optional size, and starts SDK initialization; on success requestBanner
 * builds the view and starts an asynchronous load. Every load result goes through
 * mMaxAdViewAdListener, which sends it to the token listener while bidding or to the load listener
 * otherwise. In bidding, getC2SBidding triggers a load whose revenue becomes the bid, and a later
 * loadCustomAd hands out that same loaded view. clean detaches the listeners and destroys the
 * view.
 */
package com.elneren.ads.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.TPInitMediation;
import com.tradplus.ads.base.adapter.banner.TPBannerAdImpl;
import com.tradplus.ads.base.adapter.banner.TPBannerAdapter;
import com.tradplus.ads.base.common.TPError;

import java.util.Map;

public class MaxBanner extends TPBannerAdapter {
    private static final String TAG = "MaxBanner";

    private AppLovinSdk mAppLovinSdk;
    /**
     * Created by requestBanner and kept after a bidding load so the later hand-off can reuse it;
     * clean destroys it and sets it to null.
     */
    private MaxAdView adView;

    /**
     * Placement id taken from the "placementId" extra; it is also the suffix of the size key.
     */
    private String zoneId;

    /**
     * Set only by getC2SBidding; receives the bid price or the bidding failure.
     */
    private TPBaseAdapter.OnC2STokenListener onC2STokenListener;

    /**
     * Null until an ad is handed to the framework, so click, revenue and display-failure callbacks
     * that arrive earlier are dropped.
     */
    private TPBannerAdImpl mTpBannerAd;

    //  ad size: 1 = banner, 2 = MREC
    private int mAdSize = 1;

    /**
     * Only getC2SBidding sets this, and only to true, so once bidding starts every later result on
     * this instance goes to the token listener.
     */
    private boolean isC2SBidding;
    /**
     * Set true only by a bidding load; requestBanner reads it to skip a second request.
     */
    private boolean isBiddingLoaded;

    @Override
    public void loadCustomAd(final Context context, Map<String, Object> trackingInfo, Map<String, String> serverExtras) {
        // With no load listener and no bidding there is nobody to tell the result to, so the call
        // does nothing.
        if (mLoadAdapterListener == null && !isC2SBidding) {
            return;
        }

        // Null or empty extras fail at once, and the error goes to whichever listener matches the
        // current mode.
        if (serverExtras == null || serverExtras.size() <= 0) {
            if (isC2SBidding) {
                if (onC2STokenListener != null) {
                    onC2STokenListener.onC2SBiddingFailed("", "Native Network or Custom Event adapter was configured incorrectly.");
                }
            } else {
                if (mLoadAdapterListener != null) {
                    mLoadAdapterListener.loadAdapterLoadFailed(new
                            TPError("Native Network or Custom Event adapter was configured incorrectly."));
                }
            }
            return;
        }

        zoneId = serverExtras.get("placementId");
        // The size key joins "ad_size" and the placement id, so placement "abc" reads key
        // "ad_size" + "abc". A value of "2" selects MREC. A non-numeric value makes parseInt throw
        // NumberFormatException.
        if (serverExtras.containsKey("ad_size" + zoneId)) {
            mAdSize = Integer.parseInt(serverExtras.get("ad_size" + zoneId));
        }

        // Initialization is asynchronous, and the SDK instance is cached before requestBanner
        // because the banner branch passes it to MaxAdView.
        MaxInitManager.getInstance().initSDK(context, trackingInfo, serverExtras, new TPInitMediation.InitCallback() {
            @Override
            public void onSuccess() {
                mAppLovinSdk = MaxInitManager.getInstance().getAppLovinSdk();
                requestBanner(context);
            }

            @Override
            public void onFailed(final String error, final String message) {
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

    private void requestBanner(Context context) {
        // This is the second pass of bidding: the ad already loaded while bidding, so the existing
        // adView is wrapped and reported instead of being requested again.
        if (isC2SBidding && isBiddingLoaded) {
            setFirstLoadedTime();

            mTpBannerAd = new TPBannerAdImpl(null, adView);
            if (mLoadAdapterListener != null) {
                mLoadAdapterListener.loadAdapterLoaded(mTpBannerAd);
            }
            return;
        }

        // Size 2 gives an MREC fixed at 300x250 dp, converted to pixels; at a density of 2.0 that
        // is 600x500 px. Any other size value builds a standard banner.
        if (mAdSize == 2) {
            Log.i(TAG, "request MREC: ");

            adView = new MaxAdView(zoneId, MaxAdFormat.MREC, context);

            int widthPx = AppLovinSdkUtils.dpToPx(context, 300);
            int heightPx = AppLovinSdkUtils.dpToPx(context, 250);
            adView.setLayoutParams(new FrameLayout.LayoutParams(widthPx, heightPx));
        } else {
            Log.i(TAG, "request banner: ");
            adView = new MaxAdView(zoneId, mAppLovinSdk, context);
        }

        adView.setListener(mMaxAdViewAdListener);
        // Paid revenue is the signal used to report an impression on the wrapper.
        adView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                Log.i(TAG, "onAdRevenuePaid: ");

                if (mTpBannerAd != null) {
                    mTpBannerAd.adShown();
                }
            }
        });
        adView.setBackgroundColor(Color.BLACK);

        // The outcome arrives asynchronously at mMaxAdViewAdListener.
        adView.loadAd();
    }


    private final MaxAdViewAdListener mMaxAdViewAdListener = new MaxAdViewAdListener() {
        @Override
        public void onAdExpanded(MaxAd maxAd) {

        }

        @Override
        public void onAdCollapsed(MaxAd maxAd) {

        }

        @Override
        public void onAdLoaded(MaxAd maxAd) {
            Log.i(TAG, "onAdLoaded: ");

            // During bidding a load reports the ad's revenue as the bid price and sets the flag. The
            // ad is handed out on the next loadCustomAd through requestBanner.
            if (isC2SBidding) {
                isBiddingLoaded = true;
                if (onC2STokenListener != null) {
                    Log.i(TAG, "bid price: " + maxAd.getRevenue());
                    onC2STokenListener.onC2SBiddingResult(maxAd.getRevenue());
                }
                return;
            }

            mTpBannerAd = new TPBannerAdImpl(null, adView);
            if (mLoadAdapterListener != null) {
                mLoadAdapterListener.loadAdapterLoaded(mTpBannerAd);
            }
        }

        @Override
        public void onAdDisplayed(MaxAd maxAd) {
        }

        @Override
        public void onAdHidden(MaxAd maxAd) {
            Log.i(TAG, "onAdHidden: ");
        }

        @Override
        public void onAdClicked(MaxAd maxAd) {
            Log.i(TAG, "onAdClicked: ");

            if (mTpBannerAd != null) {
                mTpBannerAd.adClicked();
            }
        }

        @Override
        public void onAdLoadFailed(String adUnitId, final MaxError maxError) {
            // When the error is null these defaults stand, so the reported code string is "0" and
            // the message is empty.
            int code = 0;
            String mstg = "";
            if (maxError != null) {
                code = maxError.getCode();
                mstg = maxError.getMessage();
                Log.i(TAG, "onAdLoadFailed: code:" + code + " , mstg:" + mstg);
            } else {
                Log.i(TAG, "onAdLoadFailed: ");
            }

            if (isC2SBidding) {
                if (onC2STokenListener != null) {
                    // The int code becomes its decimal string through concatenation with "".
                    onC2STokenListener.onC2SBiddingFailed(code + "", mstg);
                }
            } else {
                if (mLoadAdapterListener != null) {
                    TPError tpError = new TPError("Third-party network failed to provide an ad.");
                    tpError.setErrorCode(code + "");
                    tpError.setErrorMessage(mstg);
                    mLoadAdapterListener.loadAdapterLoadFailed(tpError);
                }
            }
        }

        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            int code = 0;
            String mstg = "";
            if (maxError != null) {
                code = maxError.getCode();
                mstg = maxError.getMessage();
                Log.i(TAG, "onAdDisplayFailed: code:" + code + " , mstg:" + mstg);
            } else {
                Log.i(TAG, "onAdDisplayFailed: ");
            }

            // A display failure is only reported once a wrapper exists to carry it.
            if (mTpBannerAd != null) {
                TPError tpError = new TPError("Third-party network failed to provide an ad.");
                tpError.setErrorCode(code + "");
                tpError.setErrorMessage(mstg);
                mTpBannerAd.onAdShowFailed(tpError);
            }
        }
    };

    @Override
    public void clean() {
        if (adView != null) {
            // The listeners are detached before destroy so no callback reaches this adapter
            // afterward; nulling the view makes a repeated clean a no-op.
            adView.setListener(null);
            adView.setRevenueListener(null);
            adView.destroy();
            adView = null;
        }
    }

    @Override
    public String getNetworkName() {
        return "Max";
    }

    public String getNetworkVersion() {
        return AppLovinSdk.VERSION;
    }

    @Override
    public void getC2SBidding(Context context, Map<String, Object> trackingInfo, Map<String, String> serverExtras, TPBaseAdapter.OnC2STokenListener onC2STokenListener) {
        // The listener and flag must be set before loadCustomAd, because its guard and all result
        // routing read them.
        this.onC2STokenListener = onC2STokenListener;
        isC2SBidding = true;
        loadCustomAd(context, trackingInfo, serverExtras);
    }
}
