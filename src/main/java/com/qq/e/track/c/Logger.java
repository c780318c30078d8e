/*
 * Writes debug and error lines to the Android log under the one tag GDTTracker.
 */
package com.qq.e.track.c;

import android.util.Log;

public class Logger {
    private static final String TAG = "GDTTracker";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
