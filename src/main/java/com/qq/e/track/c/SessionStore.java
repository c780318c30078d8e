/*
 * Reads and writes the session end and start times, and reads the session interval, all in the
 * preferences file that ActivationStore.prefs opens. A value that was never saved reads as 0,
 * except the interval, which falls back to the 30-second default. Each setter uses apply, so reads
 * in this process see the new value at once.
 */
package com.qq.e.track.c;

import android.content.Context;

/**
 * Session times, in milliseconds, kept in the app's preferences beside the activation time.
 */
public class SessionStore {
    private static final String KEY_SESSION_END = "last_session_end";
    private static final String KEY_SESSION_START = "session_start";
    private static final String KEY_SESSION_INTERVAL = "session_interval";
    // a start more than 30 seconds after the last end is a new session
    private static final long DEFAULT_SESSION_INTERVAL = 30 * 1000L;

    public static long getLastSessionEnd(Context context) {
        return ActivationStore.prefs(context).getLong(KEY_SESSION_END, 0);
    }

    public static void setLastSessionEnd(Context context, long time) {
        ActivationStore.prefs(context).edit().putLong(KEY_SESSION_END, time).apply();
    }

    public static void setSessionStart(Context context, long time) {
        ActivationStore.prefs(context).edit().putLong(KEY_SESSION_START, time).apply();
    }

    public static long getSessionInterval(Context context) {
        return ActivationStore.prefs(context).getLong(KEY_SESSION_INTERVAL, DEFAULT_SESSION_INTERVAL);
    }
}
