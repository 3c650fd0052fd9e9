/*
 * Checks the banner adapter: a loaded view that passes clicks to the host until clean, the MREC
 * size chosen per placement, a bid whose view the later load hands over, and bid failures that
 * reach only the bid listener. The expected events here hold no "shown" for a banner.
 */
package com.elneren.ads.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MaxBannerTest {
    private final Host host = new Host();

    @Test
    public void loadsABannerWhoseClicksReachTheHostUntilCleaned() {
        MaxBanner banner = host.join(new MaxBanner());

        banner.loadCustomAd(host.activity, null, Host.extras("placementId=banner"));
        View view = host.ad.getRenderView();
        view.performClick();
        // After clean the second click must not reach the host, so only one "clicked" is expected.
        banner.clean();
        view.performClick();

        assertTrue(view instanceof MaxAdView);
        assertEquals(List.of("loaded", "clicked"), host.events);
    }

    /**
     * xhdpi has density 2, so a 300 by 250 dp MREC becomes 600 by 500 pixels.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void adSizeTwoForThePlacementGivesA300By250DpMrec() {
        // The size extra is keyed by the placement id, so ad_sizemrec applies only to placement
        // mrec.
        host.join(new MaxBanner()).loadCustomAd(host.activity, null, Host.extras("placementId=mrec", "ad_sizemrec=2"));
        ViewGroup.LayoutParams mrec = host.ad.getRenderView().getLayoutParams();
        // The same extra with placement other applies no size, so the view keeps null layout
        // params.
        host.join(new MaxBanner()).loadCustomAd(host.activity, null, Host.extras("placementId=other", "ad_sizemrec=2"));

        assertEquals(600, mrec.width);
        assertEquals(500, mrec.height);
        assertNull(host.ad.getRenderView().getLayoutParams());
    }

    @Test
    public void bidReportsThePriceThenHandsOverTheViewLoadedForIt() {
        MaxAd.setFillRevenue(2.5);
        MaxBanner banner = new MaxBanner();

        banner.getC2SBidding(host.activity, null, Host.extras("placementId=bid"), host);
        MaxAd.setFillRevenue(0);
        host.join(banner).loadCustomAd(host.activity, null, Host.extras("placementId=bid"));

        assertEquals(List.of("bid 2.5", "loaded"), host.events);
        assertTrue(host.ad.getRenderView() instanceof MaxAdView);
    }

    @Test
    public void bidFailuresGoToTheBidListenerOnly() {
        // The adapter is joined here, yet its failures still arrive only through the token
        // listener as bare "bid failed".
        host.join(new MaxBanner()).getC2SBidding(host.activity, null, Host.extras("Sdk_Key=key"), host);
        host.join(new MaxBanner()).getC2SBidding(host.activity, null, new HashMap<>(), host);

        assertEquals(List.of("bid failed", "bid failed"), host.events);
    }
}
