// Stand-in for the instrumentation runtime's StartTimeStats, which no registry serves: it times
// each measurement from its start to its stop, pairs the two by signature, and logs the result.
package com.safedk.android.analytics;

import com.safedk.android.utils.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StartTimeStats {
    private static final StartTimeStats INSTANCE = new StartTimeStats();

    private record Measurement(String sdkPackage, long startNanos) {
    }

    private final Map<String, Measurement> started = new ConcurrentHashMap<>();

    private StartTimeStats() {
    }

    public static StartTimeStats getInstance() {
        return INSTANCE;
    }

    public void startMeasure(String sdkPackage, String signature) {
        started.put(signature, new Measurement(sdkPackage, System.nanoTime()));
    }

    // Logs nothing when no measurement was started for the signature (its SDK is off).
    public void stopMeasure(String signature) {
        Measurement measurement = started.remove(signature);
        if (measurement != null) {
            long micros = (System.nanoTime() - measurement.startNanos()) / 1000;
            Logger.d("StartTimeStats> " + measurement.sdkPackage() + " " + signature + " took " + micros + " us");
        }
    }
}
