// Stand-in for the ad-tracking server's client: there is no tracking server here, so each event
// that would be reported is written to the log with the channel given to GDTTracker.init.
package com.qq.e.track;

import android.util.Log;

public class EventDispatcher {
    public static final String TAG = "EventDispatcher";

    public static void dispatch(TrackEvent event) {
        Log.i(TAG, event.name + " value=" + event.value + " time=" + event.time
                + " channel=" + TrackerManager.getInstance().getChannel());
    }
}
