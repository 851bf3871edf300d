/*
 * Builds a small view tree inside a Robolectric activity and prints the measured sizes and the
 * constructor log lines, asserting nothing, so it reports results rather than checking them.
 */
package com.yandex.mobile.ads.nativeads;

import android.app.Activity;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * An app's part: an Activity shows a NativeAdView that holds a MediaView of a set size. Run with
 * mvn -B -q test -Dtest=NativeAdViewExample, and add -Dsafedk.disabledSdks=com.yandex.mobile.ads
 * to see both views collapse.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdViewExample {
    @Test
    public void showNativeAd() {
        // Only create() runs here, and the later lifecycle steps follow setContentView so that the
        // attached tree is laid out.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity activity = controller.get();

        // Clearing here leaves creationLogs holding only what the two constructors logged.
        ShadowLog.clear();
        NativeAdView nativeAdView = new NativeAdView(activity);
        // The way layout inflation creates a view.
        MediaView mediaView = new MediaView(activity, Robolectric.buildAttributeSet().build());
        // The logs are copied now so that lines from the later lifecycle steps are not printed.
        List<ShadowLog.LogItem> creationLogs = new ArrayList<>(ShadowLog.getLogs());

        nativeAdView.addView(mediaView, new FrameLayout.LayoutParams(320, 180));
        activity.setContentView(nativeAdView);
        // Sizes are read only after visible() puts the tree on screen, because before any layout
        // pass they are 0.
        controller.start().resume().visible();

        // The "" default prints an empty value when the property is unset, which means every SDK
        // is on.
        System.out.println("safedk.disabledSdks=" + System.getProperty("safedk.disabledSdks", ""));
        System.out.println("NativeAdView: " + nativeAdView.getMeasuredWidth() + " x " + nativeAdView.getMeasuredHeight());
        System.out.println("MediaView: " + mediaView.getMeasuredWidth() + " x " + mediaView.getMeasuredHeight());
        for (ShadowLog.LogItem item : creationLogs) {
            System.out.println(item.tag + ": " + item.msg);
        }
    }
}
