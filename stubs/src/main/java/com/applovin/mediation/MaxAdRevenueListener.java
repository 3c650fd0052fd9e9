/* Stand-in for the ad network SDK (com.applovin), not the real SDK: paid revenue. */
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
