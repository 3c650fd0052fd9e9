/* Stand-in for the ad network SDK (com.applovin), not the real SDK: events of an ad view. */
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
