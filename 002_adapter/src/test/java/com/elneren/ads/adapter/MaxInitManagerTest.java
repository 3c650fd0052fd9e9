/*
 * Checks how the network init manager builds the AppLovin SDK and moves privacy flags from the
 * host's local extras into AppLovinPrivacySettings. The SDK is created once, from the first key.
 * Test-device mode turns on verbose logging and the creative debugger.
 */
package com.elneren.ads.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.tradplus.ads.base.adapter.TPInitMediation;
import com.tradplus.ads.mobileads.util.TestDeviceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MaxInitManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void initsTheNetworkOnceWithKeyPrivacyAndTestDeviceLogging() {
        // This switch is global, so it is turned off again after the inits to keep other tests out
        // of test-device mode.
        TestDeviceUtil.getInstance().setNeedTestDevice(true);
        Map<String, Object> local = new HashMap<>();
        // gdpr_consent 0 maps to consent given; the next test shows 1 mapping to no consent.
        local.put("gdpr_consent", 0);
        local.put("isue", true);
        local.put("COPPA", true);
        // The mapping is inverted: CCPA false becomes do-not-sell true, and CCPA true becomes
        // false.
        local.put("CCPA", false);
        List<String> results = new ArrayList<>();
        TPInitMediation.InitCallback callback = new TPInitMediation.InitCallback() {
            @Override
            public void onSuccess() {
                results.add("success");
            }

            @Override
            public void onFailed(String code, String msg) {
                results.add("failed");
            }
        };
        // A new manager rather than getInstance, so the once-only init starts from scratch.
        MaxInitManager manager = new MaxInitManager();

        manager.initSDK(context, local, Host.extras("Sdk_Key=first"), callback);
        AppLovinSdk sdk = manager.getAppLovinSdk();
        // A second init with another key still reports success but keeps the SDK built from the
        // first key.
        manager.initSDK(context, local, Host.extras("Sdk_Key=second"), callback);
        TestDeviceUtil.getInstance().setNeedTestDevice(false);

        assertEquals(List.of("success", "success"), results);
        assertSame(AppLovinSdk.getInstance("first", null, context), sdk);
        assertSame(sdk, manager.getAppLovinSdk());
        assertTrue(sdk.getSettings().isVerboseLoggingEnabled());
        assertTrue(sdk.getSettings().isCreativeDebuggerEnabled());
        assertEquals(true, AppLovinPrivacySettings.hasUserConsent(context));
        assertEquals(true, AppLovinPrivacySettings.isAgeRestrictedUser(context));
        assertEquals(true, AppLovinPrivacySettings.isDoNotSell(context));
    }

    @Test
    public void consentOnlyForZeroAndCcpaInvertedIntoDoNotSell() {
        Map<String, Object> local = new HashMap<>();
        local.put("gdpr_consent", 1);
        local.put("isue", true);
        local.put("COPPA", false);
        local.put("CCPA", true);

        // suportGDPR applies the privacy mapping on its own, without an init.
        MaxInitManager.getInstance().suportGDPR(context, local);

        assertEquals(false, AppLovinPrivacySettings.hasUserConsent(context));
        assertEquals(false, AppLovinPrivacySettings.isAgeRestrictedUser(context));
        assertEquals(false, AppLovinPrivacySettings.isDoNotSell(context));
    }
}
