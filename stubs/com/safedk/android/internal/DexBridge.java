// Stand-in for the instrumentation runtime's DexBridge, which no registry serves. The runtime's
// remote switch is replaced by the system property safedk.disabledSdks: a comma-separated list of
// the SDK packages that are off; unset, every SDK is on.
package com.safedk.android.internal;

import com.safedk.android.analytics.StartTimeStats;

import java.util.Arrays;

public final class DexBridge {
    private DexBridge() {
    }

    public static boolean isSDKEnabled(String sdkPackage) {
        String disabled = System.getProperty("safedk.disabledSdks", "");
        return Arrays.stream(disabled.split(",")).map(String::trim).noneMatch(sdkPackage::equals);
    }

    // The key is "<sdk package>|<signature>".
    public static void startMeasureIfSDKEnabled(String key) {
        int bar = key.indexOf('|');
        String sdkPackage = key.substring(0, bar);
        if (isSDKEnabled(sdkPackage)) {
            StartTimeStats.getInstance().startMeasure(sdkPackage, key.substring(bar + 1));
        }
    }
}
