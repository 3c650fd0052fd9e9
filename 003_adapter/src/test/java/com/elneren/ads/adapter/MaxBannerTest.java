/*
 * Checks the banner adapter where the MREC reports an impression as "shown" before its click. It
 * also covers a bid whose view the later load hands over, and load and bid failures that carry
 * code and message.
 */
package com.elneren.ads.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.applovin.mediation.MaxAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MaxBannerTest {
    private final Host host = new Host();

    /**
     * Density 2 turns the 300 by 250 dp MREC into 600 by 500 pixels.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void loadsAnMrecReportingItsImpressionOnRevenueAndItsClicks() {
        MaxBanner banner = host.join(new MaxBanner());

        banner.loadCustomAd(host.activity, null, Host.extras("placementId=mrec", "ad_sizemrec=2"));
        View view = host.ad.getRenderView();
        view.performClick();
        banner.clean();
        // Clean stops click reporting, so only one "clicked" is expected.
        view.performClick();

        assertEquals(600, view.getLayoutParams().width);
        assertEquals(500, view.getLayoutParams().height);
        assertEquals(List.of("loaded", "shown", "clicked"), host.events);
    }

    @Test
    public void bidReportsThePriceThenHandsOverTheViewLoadedForIt() {
        MaxAd.setFillRevenue(2.0);
        MaxBanner banner = new MaxBanner();

        banner.getC2SBidding(host.activity, null, Host.extras("placementId=bid"), host);
        MaxAd.setFillRevenue(0);
        host.join(banner).loadCustomAd(host.activity, null, Host.extras("placementId=bid"));

        assertEquals(List.of("bid 2.0", "loaded"), host.events);
    }

    @Test
    public void failuresReachTheListenerOfTheModeWithCodeAndMessage() {
        // Empty extras report the configuration error type with no code. Extras with only Sdk_Key
        // lack placementId, so the network returns 400. The bid versions report the same through
        // the two-argument bid failure.
        host.join(new MaxBanner()).loadCustomAd(host.activity, null, new HashMap<>());
        host.join(new MaxBanner()).loadCustomAd(host.activity, null, Host.extras("Sdk_Key=key"));
        host.join(new MaxBanner()).getC2SBidding(host.activity, null, new HashMap<>(), host);
        host.join(new MaxBanner()).getC2SBidding(host.activity, null, Host.extras("Sdk_Key=key"), host);
        // A load and a bid on the same placement both run under the forced-failing init, and both
        // report "Max init failed".
        Host.failInit(() -> {
            host.join(new MaxBanner()).loadCustomAd(host.activity, null, Host.extras("placementId=init"));
            host.join(new MaxBanner()).getC2SBidding(host.activity, null, Host.extras("placementId=init"), host);
        });

        assertEquals(List.of("failed Native Network or Custom Event adapter was configured incorrectly.",
                "failed 400 Ad unit id is missing or empty",
                "bid failed  Native Network or Custom Event adapter was configured incorrectly.",
                "bid failed 400 Ad unit id is missing or empty",
                "failed  Max init failed", "bid failed  Max init failed"), host.events);
    }
}
