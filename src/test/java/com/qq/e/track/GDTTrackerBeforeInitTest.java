/*
 * Checks that each GDTTracker call throws IllegalStateException when init has not run, and that
 * none of them reports anything to the dispatcher's log. No AppActivity is started here, because
 * its onCreate would call init.
 */
package com.qq.e.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GDTTrackerBeforeInitTest {

    @Test
    public void everyCallThrowsBeforeInit() {
        Context context = RuntimeEnvironment.getApplication();
        Runnable[] calls = {
            () -> GDTTracker.activateApp(context),
            () -> GDTTracker.logEvent(context, "MOBILEAPP_REGISTER"),
            () -> GDTTracker.onSessionStart(context),
            () -> GDTTracker.onSessionEnd(context),
        };
        for (Runnable call : calls) {
            try {
                call.run();
                // fail throws an AssertionError, which the catch lets through, so a call that
                // returns normally fails the test.
                fail();
            } catch (IllegalStateException expected) {
            }
        }
        // A call that threw must not have dispatched anything first.
        assertEquals(0, ShadowLog.getLogsForTag(EventDispatcher.TAG).size());
    }
}
