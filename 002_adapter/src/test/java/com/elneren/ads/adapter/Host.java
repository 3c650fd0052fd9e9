/*
 * Acts as the host SDK in adapter tests. One object serves as load, show, ad-show and bid-token
 * listener, and appends one short string per callback to events, so a test can assert the whole
 * ordered sequence at once. Adapters are joined before loading, and each loaded ad gets this same
 * object as its show listener. Static helpers build server extras and force a failed network init,
 * and appLayout builds a tagged native layout.
 */
package com.elneren.ads.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.TPInitMediation;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.base.common.TPError;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays the host SDK in tests: hands in an activity, joins an adapter to its listeners and writes
 * down every event it hears, in order.
 */
public class Host implements TPBaseAdapter.LoadAdapterListener, TPBaseAdapter.ShowAdapterListener,
        TPBaseAd.AdShowListener, TPBaseAdapter.OnC2STokenListener {
    /**
     * Kept in the order callbacks arrived. Tests compare it with List.equals, so repeats and order
     * both count.
     */
    public final List<String> events = new ArrayList<>();
    /**
     * The last ad handed over by loadAdapterLoaded; it stays null until a load reports.
     */
    public TPBaseAd ad;
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    public Host() {
        // Each Host puts its activity into the shared GlobalTradPlus, undoing an earlier test that
        // set it to null.
        GlobalTradPlus.getInstance().setActivity(activity);
    }

    /**
     * Returns the same adapter so a test can chain the load call.
     */
    public <T extends TPBaseAdapter> T join(T adapter) {
        adapter.setAdapterLoadListener(this);
        adapter.setShowListener(this);
        return adapter;
    }

    /** Server extras from "key=value" pairs. */
    public static Map<String, String> extras(String... pairs) {
        Map<String, String> extras = new HashMap<>();
        for (String pair : pairs) {
            // Splits at the first equals sign only, so a value may contain one. A pair without any
            // makes kv[1] throw, and a repeated key keeps its last value.
            String[] kv = pair.split("=", 2);
            extras.put(kv[0], kv[1]);
        }
        return extras;
    }

    /** Runs the loads while an init of the network is under way, then fails that init. */
    public static void failInit(Runnable loads) {
        MaxInitManager init = MaxInitManager.getInstance();
        init.sendResult(MaxInitManager.NETWORK_MAX, false);
        // hasInit starts an init that the loads run under. The closing sendResult(false) fails
        // that init, and only then do the waiting loads and bids report "Max init failed".
        init.hasInit(MaxInitManager.NETWORK_MAX, new TPInitMediation.InitCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(String code, String msg) {
            }
        });
        loads.run();
        init.sendResult(MaxInitManager.NETWORK_MAX, false);
    }

    /** The error's code and message, or its type where it has no code. */
    private static String describe(TPError error) {
        // For example, code 400 gives "400 Ad unit id is missing or empty", while an error without
        // a code gives its type alone.
        return error.getErrorCode() == null ? error.getErrorType() : error.getErrorCode() + " " + error.getErrorMessage();
    }

    /** An app's layout for a manual native ad, its views tagged as the adapter asks. */
    public ViewGroup appLayout() {
        LinearLayout layout = new LinearLayout(activity);
        // Views and tags pair up by index, so both arrays must keep the same length and order.
        View[] views = {new ImageView(activity), new TextView(activity), new TextView(activity), new Button(activity), new FrameLayout(activity)};
        String[] tags = {"tp_icon", "tp_title", "tp_subtitle", "tp_action", "tp_adchoices"};
        for (int i = 0; i < views.length; i++) {
            views[i].setTag(tags[i]);
            // Each view gets a fresh id, besides the tag the adapter looks up.
            views[i].setId(View.generateViewId());
            layout.addView(views[i]);
        }
        return layout;
    }

    @Override
    public void loadAdapterLoaded(TPBaseAd ad) {
        this.ad = ad;
        // Setting the ad's show listener is what lets banner and native impressions and clicks
        // reach this host.
        if (ad != null) {
            ad.setShowListener(this);
        }
        events.add("loaded");
    }

    @Override
    public void loadAdapterLoadFailed(TPError error) {
        events.add("failed " + describe(error));
    }

    @Override
    public void onAdVideoStart() {
        events.add("start");
    }

    @Override
    public void onAdShown() {
        events.add("shown");
    }

    /**
     * Both click callbacks write the same string, so tests don't tell a video click from any
     * other.
     */
    @Override
    public void onAdVideoClicked() {
        events.add("clicked");
    }

    @Override
    public void onAdClicked() {
        events.add("clicked");
    }

    @Override
    public void onAdVideoEnd() {
        events.add("end");
    }

    @Override
    public void onReward() {
        events.add("reward");
    }

    @Override
    public void onAdClosed() {
        events.add("closed");
    }

    @Override
    public void onAdVideoError(TPError error) {
        events.add("show failed " + describe(error));
    }

    @Override
    public void onAdShowFailed(TPError error) {
        events.add("show failed " + describe(error));
    }

    @Override
    public void onC2SBiddingResult(double price) {
        events.add("bid " + price);
    }

    /**
     * The no-argument form records no code or message, which is how tests tell it apart from the
     * two-argument form.
     */
    @Override
    public void onC2SBiddingFailed() {
        events.add("bid failed");
    }

    @Override
    public void onC2SBiddingFailed(String code, String msg) {
        events.add("bid failed " + code + " " + msg);
    }
}
