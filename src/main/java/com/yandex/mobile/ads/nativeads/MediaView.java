/*
 * Provides a FrameLayout container whose four public constructors each time their own run and
 * whose measuring depends on an enablement check. Each public constructor calls logExecution
 * inside its this(...) arguments, which logs the constructor signature and fetches a
 * StartTimeStats instance. It then hands that instance to a matching private constructor, which
 * runs startMeasure inside its super(...) argument and calls stopMeasure once the FrameLayout
 * constructor has returned. onMeasure either measures normally or collapses the view to zero size.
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
 * Declared final, so the constructor pairs and the onMeasure override below cannot be extended or
 * replaced by a subclass.
 */
public final class MediaView extends FrameLayout {
    /**
     * Java requires this(...) to be the first statement, so placing logExecution in an argument is
     * the only way to run code before delegation; the returned StartTimeStats rides along as an
     * extra parameter.
     */
    public MediaView(@NonNull Context context) {
        this(context, logExecution("Lcom/yandex/mobile/ads/nativeads/MediaView;-><init>(Landroid/content/Context;)V"));
    }

    /**
     * The trailing StartTimeStats parameter gives this private overload a signature distinct from
     * the public ones; startMeasure runs as the super argument just before FrameLayout's
     * constructor, and stopMeasure runs right after it with the same signature string.
     */
    private MediaView(@NonNull Context context, StartTimeStats startTimeStats) {
        super(startMeasure(context, "Lcom/yandex/mobile/ads/nativeads/MediaView;-><init>(Landroid/content/Context;)V"));
        startTimeStats.stopMeasure("Lcom/yandex/mobile/ads/nativeads/MediaView;-><init>(Landroid/content/Context;)V");
    }

    public MediaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, logExecution("Lcom/yandex/mobile/ads/nativeads/MediaView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"));
    }

    private MediaView(@NonNull Context context, @Nullable AttributeSet attrs, StartTimeStats startTimeStats) {
        super(startMeasure(context, "Lcom/yandex/mobile/ads/nativeads/MediaView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"), attrs);
        startTimeStats.stopMeasure("Lcom/yandex/mobile/ads/nativeads/MediaView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    }

    public MediaView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        this(context, attrs, defStyleAttr, logExecution("Lcom/yandex/mobile/ads/nativeads/MediaView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V"));
    }

    private MediaView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, StartTimeStats startTimeStats) {
        super(startMeasure(context, "Lcom/yandex/mobile/ads/nativeads/MediaView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V"), attrs, defStyleAttr);
        startTimeStats.stopMeasure("Lcom/yandex/mobile/ads/nativeads/MediaView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
    }

    /**
     * The four-argument FrameLayout constructor exists only from API 21, so callers must check the
     * platform level before using this overload.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MediaView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        this(context, attrs, defStyleAttr, defStyleRes, logExecution("Lcom/yandex/mobile/ads/nativeads/MediaView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V"));
    }

    private MediaView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes, StartTimeStats startTimeStats) {
        super(startMeasure(context, "Lcom/yandex/mobile/ads/nativeads/MediaView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V"), attrs, defStyleAttr, defStyleRes);
        startTimeStats.stopMeasure("Lcom/yandex/mobile/ads/nativeads/MediaView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V");
    }

    // Logs the constructor call and returns the stats instance used to stop the measurement.
    private static StartTimeStats logExecution(String signature) {
        // startMeasure logs the same signature again, so each construction writes two identical
        // debug lines.
        Logger.d("YandexMobileAds|SafeDK: Execution> " + signature);
        return StartTimeStats.getInstance();
    }

    // Logs the constructor call and starts the measurement before the superclass constructor runs.
    private static Context startMeasure(Context context, String signature) {
        Logger.d("YandexMobileAds|SafeDK: Execution> " + signature);
        // The measurement key is the package name, a pipe, then the signature, e.g.
        // "com.yandex.mobile.ads|Lcom/.../MediaView;-><init>(Landroid/content/Context;)V".
        DexBridge.startMeasureIfSDKEnabled("com.yandex.mobile.ads|" + signature);
        return context;
    }

    /**
     * The enablement check runs on every measure pass, not once at construction, so its answer can
     * change the view's size between layouts.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if (!DexBridge.isSDKEnabled("com.yandex.mobile.ads")) {
            // Reporting 0 by 0 means the view and its children take no space in the parent,
            // whatever width and height specs were requested.
            setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
