// Stand-in for the instrumentation runtime's Logger, which no registry serves: it writes each
// message to Android's log under one tag.
package com.safedk.android.utils;

import android.util.Log;

public final class Logger {
    private static final String TAG = "SafeDK";

    private Logger() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
