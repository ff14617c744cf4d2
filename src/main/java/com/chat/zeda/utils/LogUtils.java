/*
 * Thin wrappers over android.util.Log: debug with a given tag, debug under the fixed tag, or info.
 */
package com.chat.zeda.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "zeda";

    public static void logDebug(String tag, String message) {
        // String.valueOf logs a null message as the text null.
        Log.d(tag, String.valueOf(message));
    }

    public static void logMessage(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void logTagged(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
