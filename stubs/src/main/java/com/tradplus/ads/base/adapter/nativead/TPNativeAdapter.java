/* Stand-in for the host ad SDK (com.tradplus.ads), not the real SDK: the base of a native adapter. */
package com.tradplus.ads.base.adapter.nativead;

import com.tradplus.ads.base.adapter.TPBaseAdapter;

public abstract class TPNativeAdapter extends TPBaseAdapter {
}
