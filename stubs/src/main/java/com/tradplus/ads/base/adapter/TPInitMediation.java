/* Stand-in for the host ad SDK (com.tradplus.ads), not the real SDK: the base of a network's init. */
package com.tradplus.ads.base.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TPInitMediation {
    public interface InitCallback {
        void onSuccess();

        void onFailed(String code, String msg);
    }

    private final Map<String, Boolean> results = new HashMap<>();
    private final Map<String, List<InitCallback>> waiting = new HashMap<>();

    public abstract void initSDK(Context context, Map<String, Object> localExtra, Map<String, String> serverExtra, InitCallback callback);

    public abstract String getNetworkVersionCode();

    public abstract String getNetworkVersionName();

    public synchronized boolean isInited(String network) {
        return Boolean.TRUE.equals(results.get(network));
    }

    /** Queues the callback; true when an init of the network is already under way. */
    public synchronized boolean hasInit(String network, InitCallback callback) {
        boolean underWay = waiting.containsKey(network);
        if (!underWay) {
            waiting.put(network, new ArrayList<>());
        }
        waiting.get(network).add(callback);
        return underWay;
    }

    /** Records the result and tells every queued callback. */
    public void sendResult(String network, boolean success) {
        List<InitCallback> callbacks;
        synchronized (this) {
            results.put(network, success);
            callbacks = waiting.remove(network);
        }
        if (callbacks == null) {
            return;
        }
        for (InitCallback callback : callbacks) {
            if (success) {
                callback.onSuccess();
            } else {
                callback.onFailed("", network + " init failed");
            }
        }
    }
}
