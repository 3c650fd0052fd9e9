/*
 * Maps placement ids to the host's load and show listeners, so a network callback that knows only
 * its placement can find the listener to call. There is one shared instance, and every method
 * holds its lock, so adds, lookups and removals from different threads don't interleave.
 */
package com.elneren.ads.adapter;

import com.tradplus.ads.base.adapter.TPBaseAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide table of the host's load and show listeners by placement id, so that the MAX
 * listeners of interstitial and rewarded ads reach the host that loaded or showed that placement.
 * A bidding pass registers a null load listener, which is kept like any other.
 */
public class InterstitialCallbackRouter {
    /**
     * Created lazily under the class lock in getInstance and never replaced.
     */
    private static InterstitialCallbackRouter sInstance;
    /**
     * Holds one entry per placement. A second add for the same id replaces the first, so two
     * adapters on one placement share whichever listener came last.
     */
    private final Map<String, TPBaseAdapter.LoadAdapterListener> mListeners = new HashMap<>();
    private final Map<String, TPBaseAdapter.ShowAdapterListener> mShowListeners = new HashMap<>();

    public static synchronized InterstitialCallbackRouter getInstance() {
        if (sInstance == null) {
            sInstance = new InterstitialCallbackRouter();
        }
        return sInstance;
    }

    /**
     * A null listener is stored like any value, so getListener then returns null, just as it does
     * for an unknown id.
     */
    public synchronized void addListener(String placementId, TPBaseAdapter.LoadAdapterListener listener) {
        mListeners.put(placementId, listener);
    }

    public synchronized TPBaseAdapter.LoadAdapterListener getListener(String placementId) {
        return mListeners.get(placementId);
    }

    public synchronized void addShowListener(String placementId, TPBaseAdapter.ShowAdapterListener listener) {
        mShowListeners.put(placementId, listener);
    }

    public synchronized TPBaseAdapter.ShowAdapterListener getShowListener(String placementId) {
        return mShowListeners.get(placementId);
    }

    /**
     * Drops both listeners together; an unknown id is ignored.
     */
    public synchronized void removeListeners(String placementId) {
        mListeners.remove(placementId);
        mShowListeners.remove(placementId);
    }
}
