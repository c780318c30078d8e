/*
 * Reads and writes the last activation time under one key of a private preferences file, whose
 * prefs accessor SessionStore also uses. A time that was never saved reads as 0.
 */
package com.qq.e.track.c;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The time of the last activation, in milliseconds, kept in the app's preferences.
 */
public class ActivationStore {
    static final String PREFS_NAME = "gdt_tracker";
    private static final String KEY_ACTIVATE_TIME = "last_activate_time";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static long getLastActivateTime(Context context) {
        return prefs(context).getLong(KEY_ACTIVATE_TIME, 0);
    }

    public static void saveActivateTime(Context context, long time) {
        // apply updates the in-memory preferences at once, so a later read sees the value, and
        // writes to disk in the background.
        prefs(context).edit().putLong(KEY_ACTIVATE_TIME, time).apply();
    }
}
