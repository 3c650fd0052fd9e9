/* Stand-in for the host ad SDK (com.tradplus.ads), not the real SDK: the base of a interstitial adapter. */
package com.tradplus.ads.base.adapter.interstitial;

import com.tradplus.ads.base.adapter.TPBaseAdapter;

public abstract class TPInterstitialAdapter extends TPBaseAdapter {
    public abstract boolean isReady();

    public abstract void showAd();
}
