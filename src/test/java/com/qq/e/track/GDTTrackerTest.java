/*
 * Tests GDTTracker as AppActivity drives it, reading the events from the dispatcher stub's log.
 * The field builds and resumes a fresh activity for each test, so every list starts with the
 * activation and the first session start from onCreate and onResume.
 */
package com.qq.e.track;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.oblavel.woqi.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The tracker as AppActivity starts it; GDTTrackerBeforeInitTest has its own process. */
@RunWith(RobolectricTestRunner.class)
public class GDTTrackerTest {
    private final ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();

    /** The names of the events reported to the tracking server. */
    private static List<String> reported() {
        List<String> names = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(EventDispatcher.TAG)) {
            // Every report must carry the channel that AppActivity passed to init, which
            // getChannelName gives as official.
            assertEquals(true, item.msg.endsWith(" channel=official"));
            // The event name is the text before the first space; for example, "a+b value=0 ..."
            // gives "a+b".
            names.add(item.msg.substring(0, item.msg.indexOf(' ')));
        }
        return names;
    }

    @Test
    public void activationReportedOnceIn30Days() {
        // Calling activateApp again right after onCreate's call adds no second activation.
        GDTTracker.activateApp(game.get());
        assertEquals(Arrays.asList("MOBILEAPP_ACTIVATE", "MOBILEAPP_START"), reported());
    }

    @Test
    public void logEventEncodesAllButRegister() {
        GDTTracker.logEvent(game.get(), "MOBILEAPP_REGISTER");
        GDTTracker.logEvent(game.get(), "a b");
        // "a b" is reported URL-encoded as "a+b", while MOBILEAPP_REGISTER is reported unchanged.
        assertEquals(Arrays.asList("MOBILEAPP_ACTIVATE", "MOBILEAPP_START", "MOBILEAPP_REGISTER", "a+b"), reported());
    }

    @Test
    public void sessionStartOnlyAfterInterval() {
        // the first start follows no session; this one follows the last by less than 30 seconds
        game.pause().resume();
        assertEquals(Arrays.asList("MOBILEAPP_ACTIVATE", "MOBILEAPP_START"), reported());
    }
}
