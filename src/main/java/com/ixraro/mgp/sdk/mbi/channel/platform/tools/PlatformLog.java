/*
 * Writes all platform lines under one tag. setDebugLog switches the debug level on or off at run
 * time, and it starts off.
 */
package com.ixraro.mgp.sdk.mbi.channel.platform.tools;

import android.util.Log;

/**
 * The platform's log: debug lines only while debug logging is on, errors always.
 */
public class PlatformLog {

    private static final String TAG = "Platform";
    private static boolean debugLog = false;

    public static void setDebugLog(boolean debug) {
        debugLog = debug;
    }

    public static void d(String message) {
        if (debugLog) {
            Log.d(TAG, message);
        }
    }

    public static void e(Throwable e) {
        // A throwable with no message logs the text "null" along with its stack trace.
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
