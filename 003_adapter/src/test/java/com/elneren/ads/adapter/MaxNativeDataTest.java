/*
 * Checks which objects the native ad exposes in each rendering mode. In template mode the network
 * object is itself the render view and there is no custom container. In manual mode the render
 * view is the custom container holding the app's bound layout.
 */
package com.elneren.ads.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MaxNativeDataTest {
    private final Host host = new Host();

    @Test
    public void templateRenderingHandsOverTheNetworksView() {
        host.join(new MaxNative()).loadCustomAd(host.activity, null, Host.extras("placementId=tpl", "is_template_rendering=1"));
        host.ad.getRenderView().performClick();

        assertEquals(1, host.ad.getNativeAdType());
        assertSame(host.ad.getNetworkObj(), host.ad.getRenderView());
        assertNull(host.ad.getCustomAdContainer());
        assertEquals(List.of("loaded", "clicked"), host.events);
    }

    @Test
    public void manualRenderingBindsTheAppsTaggedLayout() {
        host.join(new MaxNative()).loadCustomAd(host.activity, null, Host.extras("placementId=manual", "is_template_rendering=2"));
        ViewGroup layout = host.appLayout();

        host.ad.registerClickView(layout, new ArrayList<>());
        TextView body = layout.findViewWithTag("tp_subtitle");
        // A click on the tagged body view also reaches the host, not just clicks on the title or
        // icon.
        body.performClick();

        assertEquals(0, host.ad.getNativeAdType());
        assertEquals("Title of manual", host.ad.getTPNativeView().getTitle());
        assertEquals("Body of manual", body.getText().toString());
        // Binding adds exactly one view to the AdChoices frame.
        assertEquals(1, ((FrameLayout) layout.findViewWithTag("tp_adchoices")).getChildCount());
        assertSame(host.ad.getRenderView(), host.ad.getCustomAdContainer());
        assertEquals(List.of("loaded", "clicked"), host.events);
    }
}
