/*
 * Checks the rewarded-video adapter: a loaded video starts, ends and rewards once, then a second
 * show fails with -23. A bid's ad is handed to the later load and rewards the same way.
 */
package com.elneren.ads.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.applovin.mediation.MaxAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MaxInterstitialVideoTest {
    private final Host host = new Host();

    @Test
    public void loadsAndShowsAVideoThatRewards() {
        MaxInterstitialVideo video = host.join(new MaxInterstitialVideo());

        video.loadCustomAd(host.activity, null, Host.extras("placementId=video"));
        assertTrue(video.isReady());
        video.showAd();
        // A second show without a new load fails because the ad is used up.
        video.showAd();

        assertEquals(List.of("loaded", "start", "end", "reward", "show failed -23 No loaded ad to show"), host.events);
    }

    @Test
    public void bidReportsThePriceThenTheLoadWithoutANewRequest() {
        MaxAd.setFillRevenue(3.0);
        MaxInterstitialVideo video = new MaxInterstitialVideo();

        video.getC2SBidding(host.activity, null, Host.extras("placementId=videoBid"), host);
        MaxAd.setFillRevenue(0);
        host.join(video).loadCustomAd(host.activity, null, Host.extras("placementId=videoBid"));
        video.showAd();

        assertEquals(List.of("bid 3.0", "loaded", "start", "end", "reward"), host.events);
    }
}
