/*
 * Starts the AppLovin SDK once per process through a lazily created singleton and hands the
 * resulting instance to the Max adapters. initSDK returns at once when the network is already
 * initialized or when hasInit reports true. Otherwise it applies the privacy flags, builds the SDK
 * with the server's key, and reports success through sendResult when the SDK finishes.
 * getAppLovinSdk returns null until initSDK has created the instance.
 */
package com.elneren.ads.adapter;

import android.content.Context;
import android.util.Log;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.tradplus.ads.base.adapter.TPInitMediation;
import com.tradplus.ads.mobileads.util.TestDeviceUtil;

import java.util.Map;

public class MaxInitManager extends TPInitMediation {
    private String sdkKey;
    private static final String TAG="Max";
    public static final String NETWORK_MAX = "Max";
    private static MaxInitManager sInstance;
    private AppLovinSdk appLovinSdk;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized MaxInitManager getInstance() {
        if (sInstance == null) {
            sInstance = new MaxInitManager();
        }
        return sInstance;
    }


    public AppLovinSdk getAppLovinSdk() {
        return appLovinSdk;
    }

    @Override
    public void initSDK(final Context mContext, Map<String, Object> datas, Map<String, String> serverExtra, final InitCallback mCallback){
        if (isInited(NETWORK_MAX)){
            mCallback.onSuccess();
            return;
        }
        if (hasInit(NETWORK_MAX,mCallback)){
            return;
        }
        if (serverExtra!=null && serverExtra.size()>0){
            // With a null or empty server map, the key kept from an earlier call is used, or null
            // if there was none.
            sdkKey=serverExtra.get("Sdk_Key");
        }
        // Privacy settings are applied before the SDK instance is created and initialized.
        suportGDPR(mContext,datas);
        AppLovinSdkSettings appLovinSdkSettings = new AppLovinSdkSettings(mContext);
        // When the test-device option is on, verbose logging and the creative debugger are both
        // enabled. Otherwise both are turned off.
        boolean needTestDevice = TestDeviceUtil.getInstance().isNeedTestDevice();
        appLovinSdk =  AppLovinSdk.getInstance(sdkKey,appLovinSdkSettings, mContext);
        appLovinSdk.setMediationProvider( "max" );
        appLovinSdk.getSettings().setVerboseLogging(needTestDevice);
        appLovinSdk.getSettings().setCreativeDebuggerEnabled(needTestDevice);
        appLovinSdk.initializeSdk( new AppLovinSdk.SdkInitializationListener ()
        {
            @Override
            public void onSdkInitialized( final AppLovinSdkConfiguration configuration )
            {
                Log.d("TradPlusLog", "Max: ");
                // Success is the only result sent from this class; nothing here calls onFailed.
                sendResult(NETWORK_MAX,true);
            }
        } );
    }
    public void suportGDPR(Context context, Map<String, Object> localExtra){
        if (localExtra!=null && localExtra.size()>0){
            // Consent is set only when both keys are present. A consent of 0 gives
            // setHasUserConsent(true), and any other number, such as 1, gives false. isUe is only
            // logged.
            if (localExtra.containsKey("gdpr_consent") && localExtra.containsKey("isue") ){
                // The casts unbox the map values, so a value of another type throws
                // ClassCastException and a null value throws NullPointerException; the COPPA and
                // CCPA casts below behave the same way.
                int consent = (int) localExtra.get("gdpr_consent");
                boolean need_set_gdpr = false;
                if(consent == 0) {
                    //user agree
                    need_set_gdpr = true;
                }
                boolean isUe = (boolean) localExtra.get("isue");
                Log.i(TAG, "suportGDPR: "+need_set_gdpr+":isUe:"+isUe);
                AppLovinPrivacySettings.setHasUserConsent(need_set_gdpr,context);

            }
            Log.i(TAG, "suportGDPR :COPPA:"+localExtra.get("COPPA")+":ccpa:"+localExtra.get("CCPA"));
            /*
            COPPA：true を設定します。子供と判定されるため、個人データの収集はなくなります。false を設定した場合、一般的なユーザーです
             */
            if (localExtra.containsKey("COPPA")){
                boolean isAgeRestricted = (boolean) localExtra.get("COPPA");
                AppLovinPrivacySettings.setIsAgeRestrictedUser(isAgeRestricted,context);
            }
            /*
            CCPA == true 时 doNotSell 设为 false，CCPA == false 时 doNotSell 设为 true
             */
            if (localExtra.containsKey("CCPA")){
                boolean ccpa = (boolean) localExtra.get("CCPA");
                AppLovinPrivacySettings.setDoNotSell(!ccpa,context);
            }
        }

    }

    @Override
    public String getNetworkVersionCode() {
        return AppLovinSdk.VERSION;
    }

    @Override
    public String getNetworkVersionName() {
        return NETWORK_MAX;
    }
}
