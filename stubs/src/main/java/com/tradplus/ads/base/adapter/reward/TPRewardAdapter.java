/* Stand-in for the host ad SDK (com.tradplus.ads), not the real SDK: the base of a rewarded adapter. */
package com.tradplus.ads.base.adapter.reward;

import com.tradplus.ads.base.adapter.TPBaseAdapter;

public abstract class TPRewardAdapter extends TPBaseAdapter {
    public abstract boolean isReady();

    public abstract void showAd();
}
