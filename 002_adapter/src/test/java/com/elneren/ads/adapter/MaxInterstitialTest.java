/*
 * Checks the interstitial adapter: one load serves one show and a second show fails. It also
 * checks that clean drops the placement's listeners from InterstitialCallbackRouter, and that a
 * bid's ad is shown by the later load.
 */
package com.elneren.ads.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxFullscreenAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MaxInterstitialTest {
    private final Host host = new Host();
    /**
     * The shared singleton keeps entries from earlier tests, so each test here uses its own
     * placement id.
     */
    private final InterstitialCallbackRouter router = InterstitialCallbackRouter.getInstance();

    @Test
    public void loadsShowsAndReportsByPlacementUntilCleaned() {
        MaxInterstitial interstitial = host.join(new MaxInterstitial());

        interstitial.loadCustomAd(host.activity, null, Host.extras("placementId=inter"));
        boolean ready = interstitial.isReady();
        MaxFullscreenAd.setUserTaps(true);
        interstitial.showAd();
        MaxFullscreenAd.setUserTaps(false);
        // Showing uses up the loaded ad, so readiness drops and the next show fails with code -23.
        boolean readyAfterShow = interstitial.isReady();
        interstitial.showAd();
        interstitial.clean();

        assertTrue(ready);
        assertFalse(readyAfterShow);
        assertEquals(List.of("loaded", "start", "clicked", "closed", "show failed -23 No loaded ad to show"), host.events);
        // clean removes both router entries for the placement.
        assertNull(router.getListener("inter"));
        assertNull(router.getShowListener("inter"));
    }

    @Test
    public void showingAfterCleanReportsTheMissingAd() {
        MaxInterstitial interstitial = host.join(new MaxInterstitial());
        interstitial.loadCustomAd(host.activity, null, Host.extras("placementId=cleaned"));
        interstitial.clean();

        interstitial.showAd();

        // After clean the failure carries no code, so Host records only its type.
        assertEquals(List.of("loaded", "show failed Unspecified error."), host.events);
    }

    @Test
    public void bidReportsThePriceThenTheLoadWithoutANewRequest() {
        MaxAd.setFillRevenue(1.25);
        MaxInterstitial interstitial = new MaxInterstitial();

        interstitial.getC2SBidding(host.activity, null, Host.extras("placementId=interBid"), host);
        MaxAd.setFillRevenue(0);
        host.join(interstitial).loadCustomAd(host.activity, null, Host.extras("placementId=interBid"));
        // Taps are off this time, so the events hold no click.
        interstitial.showAd();

        assertEquals(List.of("bid 1.25", "loaded", "start", "closed"), host.events);
    }
}
