/*
 * Drives one ad adapter through bid, load, show, a click and clean inside a Robolectric sandbox,
 * printing every callback it receives. main puts the command line into a system property and runs
 * the single JUnit test, whose run method parses it, builds an activity, creates the adapter
 * chosen by format through reflection and registers this object as all of the adapter's listeners.
 * The callbacks only record state on the instance (loaded, ad, price), and run reads that state
 * right after each adapter call. A callback that arrives after its call has returned is therefore
 * not seen by run. show then either shows a fullscreen ad or places a native or banner view in the
 * activity, lets it lay out and clicks it.
 */
package com.elneren.ads.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxFullscreenAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.interstitial.TPInterstitialAdapter;
import com.tradplus.ads.base.adapter.nativead.TPNativeAdView;
import com.tradplus.ads.base.adapter.reward.TPRewardAdapter;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.base.common.TPError;
import com.tradplus.ads.mobileads.util.TestDeviceUtil;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Plays the host ad SDK over one part's adapters, under Robolectric as the Android host: creates
 * the adapter for a format by class name, optionally bids, loads, shows the ad, clicks it once as a
 * user would, prints every event and ends with clean().
 * <p>
 * Arguments: FORMAT (banner, interstitial, reward, native), then any of --server k=v,k=v,
 * --local k=v,k=v, --bid, --price P (the stand-in network's fill price), --test-device.
 */
@RunWith(RobolectricTestRunner.class)
public class Example implements TPBaseAdapter.LoadAdapterListener, TPBaseAdapter.ShowAdapterListener,
        TPBaseAd.AdShowListener, TPBaseAdapter.OnC2STokenListener {
    /**
     * Maps the format argument to the simple class name of an adapter under
     * com.elneren.ads.adapter; a format not listed gives null, so Class.forName looks for a class
     * ending in ".null" and run fails with ClassNotFoundException.
     */
    private static final Map<String, String> ADAPTERS = Map.of("banner", "MaxBanner",
            "interstitial", "MaxInterstitial", "reward", "MaxInterstitialVideo", "native", "MaxNative");
    /**
     * Built in run; every adapter call and every view in show uses it.
     */
    private Activity activity;
    /**
     * Set only by loadAdapterLoaded; run shows the ad only when this is true after loadCustomAd
     * returns.
     */
    private boolean loaded;
    /**
     * The ad from the last loadAdapterLoaded, possibly null; show reads it for every format that
     * is not fullscreen.
     */
    private TPBaseAd ad;
    /**
     * Set only by onC2SBiddingResult; while it is null after a bid, run skips the load.
     */
    private Double price;

    /**
     * JUnitCore.runClasses takes no arguments, so the command line travels in a property; the exit
     * code is 0 only when the test passed, and each failure's trace is printed first.
     */
    public static void main(String[] args) {
        // The run below happens in Robolectric's sandbox, which shares the system properties.
        System.setProperty("example.args", String.join(" ", args));
        Result result = JUnitCore.runClasses(Example.class);
        result.getFailures().forEach(failure -> System.out.println("error: " + failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        // Joining with spaces in main and splitting here on runs of whitespace means no value can
        // contain a space; with no arguments at all the array still holds one empty element, which
        // becomes the format.
        String[] args = System.getProperty("example.args").trim().split("\\s+");
        String format = args[0];
        Map<String, String> server = new LinkedHashMap<>();
        Map<String, Object> local = new LinkedHashMap<>();
        boolean bid = false;
        // Options with a value consume the next element through ++i, so such an option given last
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 1; i < args.length; i++) {
            switch (args[i]) {
                case "--server":
                    // A key repeated in a later --server overwrites the earlier value.
                    pairs(args[++i]).forEach(server::put);
                    break;
                case "--local":
                    // Values are typed by key through localValue; for example
                    // gdpr_consent=1,COPPA=true puts the Integer 1 and the Boolean true.
                    pairs(args[++i]).forEach((key, value) -> local.put(key, localValue(key, value)));
                    break;
                case "--bid":
                    bid = true;
                    break;
                case "--price":
                    // Sets the revenue of every fill created afterwards, so it takes effect
                    // because the load comes after parsing.
                    MaxAd.setFillRevenue(Double.parseDouble(args[++i]));
                    break;
                case "--test-device":
                    TestDeviceUtil.getInstance().setNeedTestDevice(true);
                    break;
                default:
                    throw new IllegalArgumentException("unknown argument " + args[i]);
            }
        }
        System.out.println("part " + System.getProperty("example.part", "001_adapter") + ", format " + format
                + ", server extras " + server + ", local extras " + local + ", bid " + bid);

        // setup() takes the activity through create, start and resume, so views can be attached to
        // it in show.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GlobalTradPlus.getInstance().setActivity(activity);
        // Needs a no-argument constructor; the adapter's concrete type later decides which branch
        // of show runs.
        TPBaseAdapter adapter = (TPBaseAdapter) Class.forName("com.elneren.ads.adapter." + ADAPTERS.get(format))
                .getDeclaredConstructor().newInstance();
        // Both listeners are set before any bid or load, so no callback from those calls goes
        // unrecorded.
        adapter.setAdapterLoadListener(this);
        adapter.setShowListener(this);
        if (bid) {
            adapter.getC2SBidding(activity, local, server, this);
        }
        // Without --bid the ad always loads; with --bid it loads only if getC2SBidding set price
        // before returning, so a failed or later bid result skips the load.
        if (!bid || price != null) {
            adapter.loadCustomAd(activity, local, server);
        }
        // After a load failure loaded stays false, so run goes straight to the privacy report and
        // clean.
        if (loaded) {
            show(adapter);
        }
        // Reports what the adapter handed to the network, printing null for a flag that was never
        // set.
        System.out.println("privacy flags the network got: consent " + AppLovinPrivacySettings.hasUserConsent(activity)
                + ", age restricted " + AppLovinPrivacySettings.isAgeRestrictedUser(activity)
                + ", do not sell " + AppLovinPrivacySettings.isDoNotSell(activity));
        // Runs even when nothing loaded, but is not reached if an earlier step throws, since there
        // is no finally.
        adapter.clean();
        System.out.println("clean");
    }

    private void show(TPBaseAdapter adapter) {
        // Interstitial and reward adapters are shown through the adapter itself; every other
        // adapter is treated as a view ad reached through ad.
        if (adapter instanceof TPInterstitialAdapter || adapter instanceof TPRewardAdapter) {
            boolean ready = adapter instanceof TPRewardAdapter ? ((TPRewardAdapter) adapter).isReady()
                    : ((TPInterstitialAdapter) adapter).isReady();
            System.out.println("isReady " + ready + ", network object " + adapter.getNetworkObjectAd());
            // Set before showAd because a fullscreen show has no view here to click; the show then
            // reports the click itself.
            MaxFullscreenAd.setUserTaps(true);
            System.out.println("user clicks the ad");
            if (adapter instanceof TPRewardAdapter) {
                ((TPRewardAdapter) adapter).showAd();
            } else {
                ((TPInterstitialAdapter) adapter).showAd();
            }
            return;
        }
        View clickable;
        // With native type 0 and a native view, the assets go into the app's own tagged layout;
        // otherwise the ad's render view is placed directly.
        if (ad.getNativeAdType() == 0 && ad.getTPNativeView() != null) {
            TPNativeAdView assets = ad.getTPNativeView();
            System.out.println("native assets: title \"" + assets.getTitle() + "\", subtitle \"" + assets.getSubTitle()
                    + "\", call to action \"" + assets.getCallToAction() + "\", icon " + assets.getIconImage()
                    + ", media view " + assets.getMediaView());
            ViewGroup layout = appLayout();
            activity.setContentView(layout);
            // Registered after setContentView so the layout is already attached; the loop below
            // reads the tagged views afterwards to print what they hold.
            ad.registerClickView(layout, new ArrayList<>());
            // The casts and findViewWithTag rely on appLayout having created every one of these
            // tags.
            for (String tag : new String[]{"tp_title", "tp_subtitle", "tp_action"}) {
                System.out.println("app layout " + tag + ": \"" + ((TextView) layout.findViewWithTag(tag)).getText() + "\"");
            }
            System.out.println("app layout tp_adchoices children: "
                    + ((ViewGroup) layout.findViewWithTag("tp_adchoices")).getChildCount());
            // The title is the view clicked, as a user tapping the headline would.
            clickable = layout.findViewWithTag("tp_title");
        } else {
            FrameLayout root = new FrameLayout(activity);
            activity.setContentView(root);
            clickable = ad.getRenderView();
            // A view that brings no size of its own wraps its content, as a banner slot does.
            ViewGroup.LayoutParams params = clickable.getLayoutParams();
            root.addView(clickable, params != null ? params : new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Idling the main looper runs the pending layout pass, so the size printed next is
        // measured rather than 0x0.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("shown in the activity: " + clickable.getWidth() + "x" + clickable.getHeight() + " px");
        System.out.println("user clicks the ad");
        // performClick calls the view's click listener directly, standing for the user's tap.
        clickable.performClick();
    }

    /** The app's own layout for a manual native ad: views tagged as the adapter asks, each with an id. */
    private ViewGroup appLayout() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // views and tags are parallel arrays: the n-th tag goes on the n-th view, so both must
        // keep the same length.
        View[] views = {new ImageView(activity), new TextView(activity), new TextView(activity), new Button(activity),
                new FrameLayout(activity)};
        String[] tags = {"tp_icon", "tp_title", "tp_subtitle", "tp_action", "tp_adchoices"};
        for (int i = 0; i < views.length; i++) {
            views[i].setTag(tags[i]);
            views[i].setId(View.generateViewId());
            layout.addView(views[i]);
        }
        return layout;
    }

    /**
     * Splits at commas and at the first = only, so a value may contain =; a pair without = gets an
     * empty value, and a repeated key keeps its first position with its last value, e.g.
     * a=1,b,c=x=y,a=2 gives {a=2, b=, c=x=y}.
     */
    private static Map<String, String> pairs(String list) {
        Map<String, String> pairs = new LinkedHashMap<>();
        for (String pair : list.split(",")) {
            String[] kv = pair.split("=", 2);
            pairs.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        return pairs;
    }

    /** gdpr_consent is an int and isue, COPPA and CCPA are booleans, as the host hands them in. */
    private static Object localValue(String key, String value) {
        // Integer.parseInt throws on a gdpr_consent that is not a number, while
        // Boolean.parseBoolean turns anything but true, in any case, into false.
        switch (key) {
            case "gdpr_consent":
                return Integer.parseInt(value);
            case "isue":
            case "COPPA":
            case "CCPA":
                return Boolean.parseBoolean(value);
            default:
                return value;
        }
    }

    private static String describe(TPError error) {
        return "\"" + error.getErrorType() + "\", code " + error.getErrorCode() + ", message " + error.getErrorMessage();
    }

    @Override
    public void loadAdapterLoaded(TPBaseAd ad) {
        this.ad = ad;
        loaded = true;
        if (ad != null) {
            ad.setShowListener(this);
        }
        System.out.println("event: loaded " + (ad == null ? "" : ad.getClass().getSimpleName() + ", native type "
                + ad.getNativeAdType() + ", view " + ad.getRenderView()));
    }

    @Override
    public void loadAdapterLoadFailed(TPError error) {
        System.out.println("event: load failed " + describe(error));
    }

    @Override
    public void onC2SBiddingResult(double price) {
        // Storing the price is what lets run go on to the load after a bid.
        this.price = price;
        System.out.println("event: bid price " + price);
    }

    @Override
    public void onC2SBiddingFailed() {
        System.out.println("event: bid failed");
    }

    @Override
    public void onC2SBiddingFailed(String code, String msg) {
        System.out.println("event: bid failed, code " + code + ", message " + msg);
    }

    @Override
    public void onAdVideoStart() {
        System.out.println("event: video start");
    }

    @Override
    public void onAdShown() {
        System.out.println("event: shown");
    }

    /**
     * Video clicks and plain clicks print the same line, as do the two show failures below.
     */
    @Override
    public void onAdVideoClicked() {
        System.out.println("event: clicked");
    }

    @Override
    public void onAdClicked() {
        System.out.println("event: clicked");
    }

    @Override
    public void onAdVideoEnd() {
        System.out.println("event: video end");
    }

    @Override
    public void onReward() {
        System.out.println("event: reward");
    }

    @Override
    public void onAdClosed() {
        System.out.println("event: closed");
    }

    @Override
    public void onAdVideoError(TPError error) {
        System.out.println("event: show failed " + describe(error));
    }

    @Override
    public void onAdShowFailed(TPError error) {
        System.out.println("event: show failed " + describe(error));
    }
}
