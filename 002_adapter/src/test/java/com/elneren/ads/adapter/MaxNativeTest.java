/*
 * Checks the native adapter in template and manual rendering, a bid followed by a load, and bid
 * failures that reach only the token listener. Manual rendering fills the app's tagged views from
 * the ad's assets and stops passing clicks once cleaned.
 */
package com.elneren.ads.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.tradplus.ads.base.adapter.nativead.TPNativeAdView;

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
    public void templateRenderingHandsOverTheNetworksView() {
        host.join(new MaxNative()).loadCustomAd(host.activity, null, Host.extras("placementId=tpl", "is_template_rendering=1"));
        host.ad.getRenderView().performClick();

        assertEquals(1, host.ad.getNativeAdType());
        assertTrue(host.ad.getRenderView() instanceof MaxNativeAdView);
        // Template mode exposes no asset view, only the network's rendered view.
        assertNull(host.ad.getTPNativeView());
        assertEquals(List.of("loaded", "clicked"), host.events);
    }

    @Test
    public void manualRenderingBindsTheAppsTaggedLayout() {
        MaxNative nativeAdapter = host.join(new MaxNative());
        nativeAdapter.loadCustomAd(host.activity, null, Host.extras("placementId=manual", "is_template_rendering=2"));
        // The assets are read before binding, and their text carries the placement id, as "Title
        // of manual" shows.
        TPNativeAdView assets = host.ad.getTPNativeView();
        ViewGroup layout = host.appLayout();

        host.ad.registerClickView(layout, new ArrayList<>());
        TextView title = layout.findViewWithTag("tp_title");
        title.performClick();
        nativeAdapter.clean();
        // After clean this click is ignored, so only one "clicked" is expected.
        title.performClick();

        assertEquals(0, host.ad.getNativeAdType());
        assertEquals("Title of manual", assets.getTitle());
        assertEquals("Body of manual", assets.getSubTitle());
        assertEquals("Open manual", assets.getCallToAction());
        assertEquals("Title of manual", title.getText().toString());
        assertEquals("Open manual", ((TextView) layout.findViewWithTag("tp_action")).getText().toString());
        // Binding adds exactly one view to the tp_adchoices frame.
        assertEquals(1, ((FrameLayout) layout.findViewWithTag("tp_adchoices")).getChildCount());
        assertEquals(List.of("loaded", "clicked"), host.events);
    }

    @Test
    public void bidReportsThePriceThenTheAdLoadedForIt() {
        MaxAd.setFillRevenue(0.5);
        MaxNative nativeAdapter = new MaxNative();

        nativeAdapter.getC2SBidding(host.activity, null, Host.extras("placementId=nativeBid", "is_template_rendering=1"), host);
        MaxAd.setFillRevenue(0);
        host.join(nativeAdapter).loadCustomAd(host.activity, null, Host.extras("placementId=nativeBid", "is_template_rendering=1"));

        assertEquals(List.of("bid 0.5", "loaded"), host.events);
        assertTrue(host.ad.getRenderView() instanceof MaxNativeAdView);
    }

    @Test
    public void bidFailuresGoToTheBidListenerOnly() {
        // Template extras without placementId, and then empty extras, both end as bare "bid
        // failed".
        host.join(new MaxNative()).getC2SBidding(host.activity, null, Host.extras("is_template_rendering=1"), host);
        host.join(new MaxNative()).getC2SBidding(host.activity, null, new HashMap<>(), host);

        assertEquals(List.of("bid failed", "bid failed"), host.events);
    }
}
