/*
 * Keeps one shared, eagerly created instance that records the channel and whether initialize has
 * run. initialize ignores its context, and getChannel gives null until initialize is called.
 */
package com.qq.e.track;

import android.content.Context;

/**
 * Holds the state that GDTTracker.init sets: whether it ran, and the channel.
 */
public class TrackerManager {
    private static final TrackerManager INSTANCE = new TrackerManager();

    private String channel;
    private boolean initialized = false;

    public static TrackerManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String channel) {
        this.channel = channel;
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public String getChannel() {
        return channel;
    }
}
