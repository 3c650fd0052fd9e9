/*
 * Runs the same failure inputs through all four adapters and checks that each reports the same
 * error to the host. The inputs are empty extras, a network load error, an init that fails while
 * loads and bids wait on it, and a missing host activity.
 */
package com.elneren.ads.adapter;

import static org.junit.Assert.assertEquals;

import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.base.adapter.TPBaseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FailuresTest {
    private final Host host = new Host();

    /**
     * Joins each adapter before loading, so its failure lands in host.events in argument order.
     */
    private void loadEach(Map<String, String> serverExtras, TPBaseAdapter... adapters) {
        for (TPBaseAdapter adapter : adapters) {
            host.join(adapter).loadCustomAd(host.activity, null, serverExtras);
        }
    }

    @Test
    public void emptyServerExtrasAreRefused() {
        loadEach(new HashMap<>(), new MaxBanner(), new MaxInterstitial(), new MaxInterstitialVideo(), new MaxNative());

        assertEquals(Collections.nCopies(4, "failed Native Network or Custom Event adapter was configured incorrectly."), host.events);
    }

    @Test
    public void theNetworksLoadFailureCarriesItsCodeAndMessage() {
        loadEach(Host.extras("Sdk_Key=key"), new MaxBanner(), new MaxInterstitial(), new MaxInterstitialVideo(), new MaxNative());

        assertEquals(Collections.nCopies(4, "failed 400 Ad unit id is missing or empty"), host.events);
    }

    @Test
    public void aFailedInitReachesTheListenerOfTheMode() {
        // These bidding adapters are never joined, so their failures reach only the token listener
        // as bare "bid failed". They come after the four load failures.
        TPBaseAdapter[] bids = {new MaxBanner(), new MaxInterstitial(), new MaxInterstitialVideo(), new MaxNative()};
        Host.failInit(() -> {
            loadEach(Host.extras("placementId=init"), new MaxBanner(), new MaxInterstitial(), new MaxInterstitialVideo(), new MaxNative());
            for (TPBaseAdapter bid : bids) {
                bid.getC2SBidding(host.activity, null, Host.extras("placementId=initBid"), host);
            }
        });

        assertEquals(List.of("failed  Max init failed", "failed  Max init failed", "failed  Max init failed", "failed  Max init failed",
                "bid failed", "bid failed", "bid failed", "bid failed"), host.events);
    }

    @Test
    public void withoutTheHostsActivityNothingIsRequested() {
        // Only the activity in GlobalTradPlus is cleared, and host.activity is still passed to
        // each load, yet every load fails. The native adapter reports "Context == null" instead of
        // the message the other two give.
        GlobalTradPlus.getInstance().setActivity(null);
        loadEach(Host.extras("placementId=noActivity"), new MaxInterstitial(), new MaxInterstitialVideo(), new MaxNative());

        assertEquals(List.of("failed Context is not Acvitiy context", "failed Context is not Acvitiy context",
                "failed Context == null"), host.events);
    }
}
