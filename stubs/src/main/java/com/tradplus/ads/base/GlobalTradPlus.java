/* Stand-in for the host ad SDK (com.tradplus.ads), not the real SDK: the host's current activity. */
package com.tradplus.ads.base;

import android.app.Activity;
import android.content.Context;

public class GlobalTradPlus {
    private static final GlobalTradPlus sInstance = new GlobalTradPlus();
    private Activity activity;

    public static GlobalTradPlus getInstance() {
        return sInstance;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Context getContext() {
        return activity == null ? null : activity.getApplicationContext();
    }
}
