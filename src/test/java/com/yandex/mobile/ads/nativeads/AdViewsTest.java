/*
 * Checks under Robolectric that MediaView and NativeAdView react to the system property
 * safedk.disabledSdks, which DexBridge reads to decide whether the com.yandex.mobile.ads SDK is
 * on. Every constructor overload must write two execution lines naming its own JVM signature
 * whatever the switch. It must also write exactly one StartTimeStats timing line, but only while
 * the SDK is on. When on, measuring must behave like a plain FrameLayout wrapping its child, and
 * when off it must give zero sizes. The property is JVM-wide state, so each helper sets it before
 * acting and the @After method clears it.
 */
package com.yandex.mobile.ads.nativeads;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class AdViewsTest {
    /**
     * Must equal the package before '|' in DexBridge keys and the value written to the property to
     * switch the SDK off.
     */
    private static final String SDK = "com.yandex.mobile.ads";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * An empty attribute set is enough to reach the overloads that take AttributeSet.
     */
    private final AttributeSet attrs = Robolectric.buildAttributeSet().build();

    /**
     * Each loop ends with the SDK off, so without this reset later tests in the same JVM would
     * start disabled.
     */
    @After
    public void switchSdkOn() {
        System.clearProperty("safedk.disabledSdks");
    }

    @Test
    public void mediaViewConstructorsLogAndTimeTheirOwnSignature() {
        for (boolean sdkOn : new boolean[] {true, false}) {
            assertCreation(sdkOn, c -> new MediaView(c), "MediaView", "");
            // params holds the JVM descriptors that follow Context, so AttributeSet is written as
            // Landroid/util/AttributeSet; and each int as I.
            assertCreation(sdkOn, c -> new MediaView(c, attrs), "MediaView", "Landroid/util/AttributeSet;");
            assertCreation(sdkOn, c -> new MediaView(c, attrs, 0), "MediaView", "Landroid/util/AttributeSet;I");
            assertCreation(sdkOn, c -> new MediaView(c, attrs, 0, 0), "MediaView", "Landroid/util/AttributeSet;II");
        }
    }

    @Test
    public void nativeAdViewConstructorsLogAndTimeTheirOwnSignature() {
        for (boolean sdkOn : new boolean[] {true, false}) {
            assertCreation(sdkOn, c -> new NativeAdView(c), "NativeAdView", "");
            assertCreation(sdkOn, c -> new NativeAdView(c, attrs), "NativeAdView", "Landroid/util/AttributeSet;");
            assertCreation(sdkOn, c -> new NativeAdView(c, attrs, 0), "NativeAdView", "Landroid/util/AttributeSet;I");
            assertCreation(sdkOn, c -> new NativeAdView(c, attrs, 0, 0), "NativeAdView", "Landroid/util/AttributeSet;II");
        }
    }

    @Test
    public void mediaViewMeasuresAsFrameLayoutOnlyWithSdkOn() {
        assertMeasure(MediaView::new);
    }

    @Test
    public void nativeAdViewMeasuresAsFrameLayoutOnlyWithSdkOn() {
        assertMeasure(NativeAdView::new);
    }

    private void assertCreation(boolean sdkOn, Function<Context, View> create, String view, String params) {
        setSdkOn(sdkOn);
        // Clearing first makes the counts cover only the one construction below.
        ShadowLog.clear();
        create.apply(context);
        // For new MediaView(c, attrs, 0) this gives
        // Lcom/yandex/mobile/ads/nativeads/MediaView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V.
        String signature = "Lcom/yandex/mobile/ads/nativeads/" + view + ";-><init>(Landroid/content/Context;" + params + ")V";
        // Exactly two execution lines are required in both switch states, so a missing or
        // duplicated line fails.
        assertEquals(2, countLogs("YandexMobileAds|SafeDK: Execution> " + signature));
        // The timing line comes from StartTimeStats.stopMeasure, which logs only if startMeasure
        // ran, and DexBridge runs that only when the SDK is enabled.
        assertEquals(sdkOn ? 1 : 0, countLogs("StartTimeStats> " + SDK + " " + signature + " took "));
    }

    private static long countLogs(String prefix) {
        // Only the SafeDK tag is read, and a prefix match is used because the timing line ends
        // with a varying microsecond count.
        return ShadowLog.getLogsForTag("SafeDK").stream().filter(item -> item.msg.startsWith(prefix)).count();
    }

    private void assertMeasure(Function<Context, FrameLayout> create) {
        for (boolean sdkOn : new boolean[] {true, false}) {
            setSdkOn(sdkOn);
            FrameLayout view = create.apply(context);
            View child = new View(context);
            view.addView(child, new FrameLayout.LayoutParams(30, 20));
            // AT_MOST 100 lets a FrameLayout shrink to its 30x20 child, and since the child fits
            // it keeps exactly 30x20.
            int spec = MeasureSpec.makeMeasureSpec(100, MeasureSpec.AT_MOST);
            view.measure(spec, spec);
            // With the SDK off, the test requires the parent and the child to keep measured sizes
            // of 0 rather than the child's 30x20.
            int expectedWidth = sdkOn ? 30 : 0;
            int expectedHeight = sdkOn ? 20 : 0;
            assertEquals(expectedWidth, view.getMeasuredWidth());
            assertEquals(expectedHeight, view.getMeasuredHeight());
            assertEquals(expectedWidth, child.getMeasuredWidth());
            assertEquals(expectedHeight, child.getMeasuredHeight());
        }
    }

    private static void setSdkOn(boolean sdkOn) {
        if (sdkOn) {
            System.clearProperty("safedk.disabledSdks");
        } else {
            // This replaces any existing list with just this SDK, so no other package stays
            // disabled.
            System.setProperty("safedk.disabledSdks", SDK);
        }
    }
}
