/*
 * Checks the native adapter in both modes chosen by is_template_rendering, plus a bid followed by
 * a load and the failure paths of load and bid, all through Host's event list. In both modes an
 * impression is expected as "shown" before any click.
 */
package com.elneren.ads.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MaxNativeTest {
    private final Host host = new Host();

    @Test
    public void templateRenderingHandsOverTheNetworksViewAndItsImpression() {
        host.join(new MaxNative()).loadCustomAd(host.activity, null, Host.extras("placementId=tpl", "is_template_rendering=1"));
        // A click on the network's own view must reach the host as "clicked", after the impression
        // is already recorded.
        host.ad.getRenderView().performClick();

        // is_template_rendering=1 gives native ad type 1, with a MaxNativeAdView as the render
        // view.
        assertEquals(1, host.ad.getNativeAdType());
        assertTrue(host.ad.getRenderView() instanceof MaxNativeAdView);
        assertEquals(List.of("loaded", "shown", "clicked"), host.events);
    }

    @Test
    public void manualRenderingReportsTheImpressionOnRevenueAndClicksOnTheAppsViews() {
        MaxNative nativeAdapter = host.join(new MaxNative());
        nativeAdapter.loadCustomAd(host.activity, null, Host.extras("placementId=manual", "is_template_rendering=2"));
        ViewGroup layout = host.appLayout();

        // Binding the app's layout is what wires a tagged view, here tp_icon, to report clicks.
        host.ad.registerClickView(layout, new ArrayList<>());
        layout.findViewWithTag("tp_icon").performClick();
        // After clean the same click must add nothing, so only one "clicked" is expected.
        nativeAdapter.clean();
        layout.findViewWithTag("tp_icon").performClick();

        assertEquals("Title of manual", host.ad.getTPNativeView().getTitle());
        assertEquals(List.of("loaded", "shown", "clicked"), host.events);
    }

    @Test
    public void bidReportsThePriceThenHandsOverTheAdLoadedForIt() {
        // 0.75 comes back as "bid 0.75". The later load reports "loaded" with the assets of the ad
        // filled for the bid, whose title carries its placement id.
        MaxAd.setFillRevenue(0.75);
        MaxNative nativeAdapter = new MaxNative();

        nativeAdapter.getC2SBidding(host.activity, null, Host.extras("placementId=bid", "is_template_rendering=2"), host);
        MaxAd.setFillRevenue(0);
        host.join(nativeAdapter).loadCustomAd(host.activity, null, Host.extras("placementId=bid", "is_template_rendering=2"));

        assertEquals(List.of("bid 0.75", "loaded"), host.events);
        assertEquals("Title of bid", host.ad.getTPNativeView().getTitle());
    }

    @Test
    public void failuresReachTheListenerOfTheModeWithCodeAndMessage() {
        host.join(new MaxNative()).loadCustomAd(host.activity, null, new HashMap<>());
        // is_template_rendering alone supplies no placementId, so the network answers with 400.
        host.join(new MaxNative()).loadCustomAd(host.activity, null, Host.extras("is_template_rendering=2"));
        host.join(new MaxNative()).getC2SBidding(host.activity, null, new HashMap<>(), host);
        host.join(new MaxNative()).getC2SBidding(host.activity, null, Host.extras("is_template_rendering=2"), host);
        Host.failInit(() -> {
            host.join(new MaxNative()).loadCustomAd(host.activity, null, Host.extras("placementId=init"));
            host.join(new MaxNative()).getC2SBidding(host.activity, null, Host.extras("placementId=init"), host);
        });

        assertEquals(List.of("failed Native Network or Custom Event adapter was configured incorrectly.",
                "failed 400 Ad unit id is missing or empty",
                "bid failed  Native Network or Custom Event adapter was configured incorrectly.",
                "bid failed 400 Ad unit id is missing or empty",
                "failed  Max init failed", "bid failed  Max init failed"), host.events);
    }
}
