/*
 * Checks the rewarded-video adapter against Host, which records each listener call as a string. It
 * covers a full load and show, a bid whose price is reported before the load hands over the ad,
 * and the failure paths of both load and bid. Each expected list is compared as a whole, so an
 * extra, missing or reordered callback fails the test.
 */
package com.elneren.ads.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxFullscreenAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.tradplus.ads.base.GlobalTradPlus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MaxInterstitialVideoTest {
    /**
     * JUnit builds a new test instance for each test method, so every test gets a fresh Host. That
     * Host also puts its activity back into GlobalTradPlus after a test that cleared it.
     */
    private final Host host = new Host();

    @Test
    public void showsTheImpressionOnDisplayAndTheRewardBeforeTheClose() {
        MaxInterstitialVideo video = host.join(new MaxInterstitialVideo());

        video.loadCustomAd(host.activity, null, Host.extras("placementId=video", "always_reward=1"));
        assertTrue(video.isReady());
        // With taps on, the show includes a click, which is why "clicked" comes between "shown"
        // and "start". The setting is static, so it is switched off right away to keep it out of
        // later tests.
        MaxFullscreenAd.setUserTaps(true);
        video.showAd();
        MaxFullscreenAd.setUserTaps(false);

        assertTrue(video.getNetworkObjectAd() instanceof MaxRewardedAd);
        assertEquals(List.of("loaded", "shown", "clicked", "start", "end", "reward", "closed"), host.events);
    }

    @Test
    public void bidReportsThePriceThenHandsOverTheLoadedAd() {
        // The static fill revenue is read when the bid pass fills, so 4.0 here comes back as "bid
        // 4.0".
        MaxAd.setFillRevenue(4.0);
        MaxInterstitialVideo video = new MaxInterstitialVideo();

        video.getC2SBidding(host.activity, null, Host.extras("placementId=videoBid"), host);
        // Reset before the load, which then adds only "loaded" and hands over the ad from the bid
        // pass.
        MaxAd.setFillRevenue(0);
        host.join(video).loadCustomAd(host.activity, null, Host.extras("placementId=videoBid"));

        assertTrue(video.getNetworkObjectAd() instanceof MaxRewardedAd);
        assertEquals(List.of("bid 4.0", "loaded"), host.events);
    }

    @Test
    public void failuresReachTheListenerOfTheModeWithCodeAndMessage() {
        // Empty extras fail with the configuration error type and no code. Extras with only
        // Sdk_Key lack placementId, so the network answers with 400 and its message.
        host.join(new MaxInterstitialVideo()).loadCustomAd(host.activity, null, new HashMap<>());
        host.join(new MaxInterstitialVideo()).loadCustomAd(host.activity, null, Host.extras("Sdk_Key=key"));
        host.join(new MaxInterstitialVideo()).getC2SBidding(host.activity, null, new HashMap<>(), host);
        host.join(new MaxInterstitialVideo()).getC2SBidding(host.activity, null, Host.extras("Sdk_Key=key"), host);
        Host.failInit(() -> {
            host.join(new MaxInterstitialVideo()).loadCustomAd(host.activity, null, Host.extras("placementId=init"));
            host.join(new MaxInterstitialVideo()).getC2SBidding(host.activity, null, Host.extras("placementId=init"), host);
        });
        // Cleared last so the earlier cases still find an activity. The bid then fails the context
        // check even though host.activity is passed in.
        GlobalTradPlus.getInstance().setActivity(null);
        host.join(new MaxInterstitialVideo()).getC2SBidding(host.activity, null, Host.extras("placementId=none"), host);

        assertEquals(List.of("failed Native Network or Custom Event adapter was configured incorrectly.",
                "failed 400 Ad unit id is missing or empty",
                "bid failed  Native Network or Custom Event adapter was configured incorrectly.",
                "bid failed 400 Ad unit id is missing or empty",
                "failed  Max init failed", "bid failed  Max init failed",
                "bid failed  Context is not Acvitiy context"), host.events);
    }
}
