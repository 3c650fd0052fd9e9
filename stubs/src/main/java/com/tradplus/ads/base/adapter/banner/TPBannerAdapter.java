/* Stand-in for the host ad SDK (com.tradplus.ads), not the real SDK: the base of a banner adapter. */
package com.tradplus.ads.base.adapter.banner;

import com.tradplus.ads.base.adapter.TPBaseAdapter;

public abstract class TPBannerAdapter extends TPBaseAdapter {
}
