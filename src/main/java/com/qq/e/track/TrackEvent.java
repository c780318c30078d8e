/*
 * Holds one tracking event's name, integer value and time string, read directly by package code
 * such as EventDispatcher.
 */
package com.qq.e.track;

/**
 * One event to report: its name, value and time in seconds.
 */
public class TrackEvent {
    final String name;
    final int value;
    final String time;

    public TrackEvent(String name, int value, String time) {
        this.name = name;
        this.value = value;
        this.time = time;
    }
}
