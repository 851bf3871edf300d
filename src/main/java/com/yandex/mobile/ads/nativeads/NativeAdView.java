/*
 * Defines a final FrameLayout container for native ad content, built with the same constructor
 * scheme and measure rule as MediaView in this package. Each public constructor logs its signature
 * and gets a StartTimeStats instance through logExecution in its this(...) call. The private
 * partner then calls startMeasure while building the super(...) arguments and stops the
 * measurement after FrameLayout's constructor finishes. While DexBridge reports the package
 * disabled, the view measures to zero size.
 */
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.StyleRes;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Final class; the measurement wiring in the constructors relies on no subclass adding
 * constructors that bypass the logExecution and startMeasure pairs.
 */
public final class NativeAdView extends FrameLayout {
    /**
     * Evaluating logExecution inside the this(...) call is what lets logging happen before any
     * constructor body, since delegation must be the first statement.
     */
    public NativeAdView(@NonNull Context context) {
        this(context, logExecution("Lcom/yandex/mobile/ads/nativeads/NativeAdView;-><init>(Landroid/content/Context;)V"));
    }

    /**
     * Ordering matters here: startMeasure must run before FrameLayout's constructor so the timed
     * span covers it, and stopMeasure follows with the identical signature so start and stop can
     * be matched.
     */
    private NativeAdView(@NonNull Context context, StartTimeStats startTimeStats) {
        super(startMeasure(context, "Lcom/yandex/mobile/ads/nativeads/NativeAdView;-><init>(Landroid/content/Context;)V"));
        startTimeStats.stopMeasure("Lcom/yandex/mobile/ads/nativeads/NativeAdView;-><init>(Landroid/content/Context;)V");
    }

    public NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, logExecution("Lcom/yandex/mobile/ads/nativeads/NativeAdView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"));
    }

    private NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, StartTimeStats startTimeStats) {
        super(startMeasure(context, "Lcom/yandex/mobile/ads/nativeads/NativeAdView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"), attrs);
        startTimeStats.stopMeasure("Lcom/yandex/mobile/ads/nativeads/NativeAdView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    }

    public NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        this(context, attrs, defStyleAttr, logExecution("Lcom/yandex/mobile/ads/nativeads/NativeAdView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V"));
    }

    private NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, StartTimeStats startTimeStats) {
        super(startMeasure(context, "Lcom/yandex/mobile/ads/nativeads/NativeAdView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V"), attrs, defStyleAttr);
        startTimeStats.stopMeasure("Lcom/yandex/mobile/ads/nativeads/NativeAdView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
    }

    /**
     * Calls the four-argument FrameLayout constructor, which is only present on API 21 and later.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs,
                        @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        this(context, attrs, defStyleAttr, defStyleRes, logExecution("Lcom/yandex/mobile/ads/nativeads/NativeAdView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V"));
    }

    private NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs,
                        @AttrRes int defStyleAttr, @StyleRes int defStyleRes, StartTimeStats startTimeStats) {
        super(startMeasure(context, "Lcom/yandex/mobile/ads/nativeads/NativeAdView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V"), attrs, defStyleAttr, defStyleRes);
        startTimeStats.stopMeasure("Lcom/yandex/mobile/ads/nativeads/NativeAdView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V");
    }

    // Logs the constructor call and returns the stats instance used to stop the measurement.
    private static StartTimeStats logExecution(String signature) {
        // The StartTimeStats returned here is the one the private constructor later calls
        // stopMeasure on.
        Logger.d("YandexMobileAds|SafeDK: Execution> " + signature);
        return StartTimeStats.getInstance();
    }

    // Logs the constructor call and starts the measurement before the superclass constructor runs.
    private static Context startMeasure(Context context, String signature) {
        Logger.d("YandexMobileAds|SafeDK: Execution> " + signature);
        // The key joins the package name and the signature with a pipe; the returned context is
        // passed through unchanged to the superclass.
        DexBridge.startMeasureIfSDKEnabled("com.yandex.mobile.ads|" + signature);
        return context;
    }

    /**
     * Overrides measuring so that the enablement check, not the parent's specs, decides whether
     * the view gets any size.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if (!DexBridge.isSDKEnabled("com.yandex.mobile.ads")) {
            // Zero width and height collapse the whole ad container, so none of its child views
            // are shown in the layout.
            setMeasuredDimension(0, 0);
        } else {
            // When enabled, FrameLayout measures normally from the incoming specs and children.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
