/*
 * Tests the keyboard, clipboard and analytics plug-ins on a running AppActivity under Robolectric.
 * setUp builds a fresh activity before each test, and its onCreate has already initialized the
 * paste and statistics plug-ins.
 */
package com.rallavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.ViewTreeObserver;

import com.rallavo.invoke.Callback;
import com.rallavo.notification.VKeyboard;
import com.rallavo.pastestring.PasteString;
import com.rallavo.statisticsclick.StatisticsClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.oblavel.woqi.AppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.util.ReflectionHelpers;

/** The plug-ins that the scripts call beside the bridge, after AppActivity has started. */
@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
    private AppActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void keyboardEventsReachCallbacks() {
        final List<Map<?, ?>> events = new ArrayList<Map<?, ?>>();
        // Each event reaches this callback as a map holding at least an event name, plus a height
        // for the show event.
        Object uid = VKeyboard.add(new Callback() {
            @Override
            public void call(Object arg) {
                events.add((Map<?, ?>) arg);
            }
        });
        // Layout changes are announced through the content view's observer, so the test fires them
        // by hand after changing the display.
        ViewTreeObserver observer = activity.findViewById(android.R.id.content).getViewTreeObserver();
        int screenHeight = activity.getWindow().getDecorView().getHeight();
        // The status bar height is read from the platform's own dimension resource, as the
        // expected height below subtracts it.
        int statusBar = activity.getResources().getDimensionPixelSize(
                activity.getResources().getIdentifier("status_bar_height", "dimen", "android"));

        // the keyboard covers 200 pixels of the visible frame, then goes
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(screenHeight - 200);
        // Shrinking the display by 200 pixels and firing a layout gives the show event; restoring
        // it gives the hide event.
        observer.dispatchOnGlobalLayout();
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(screenHeight);
        observer.dispatchOnGlobalLayout();
        // After remove, the third shrink must reach no callback, which the count of two below
        // checks.
        VKeyboard.remove(uid);
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(screenHeight - 200);
        observer.dispatchOnGlobalLayout();

        assertEquals(2, events.size());
        assertEquals("keyboard-did-show", events.get(0).get("event"));
        float width = activity.getWindow().getDecorView().getWidth();
        // The expected height is the covered pixels minus the status bar, scaled to a 640-wide
        // layout; for example, a 480-pixel-wide window with a 50-pixel status bar gives (200 - 50)
        // * 640 / 480 = 200. The map value must be a Double equal to this float-precision result.
        assertEquals((double) ((200 - statusBar) * 640 / width), events.get(0).get("height"));
        assertEquals("keyboard-will-hide", events.get(1).get("event"));
    }

    @Test
    public void pastePutsOnlyStringsOnClipboard() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        PasteString.paste("room 42");
        assertEquals("room 42", clipboard.getPrimaryClip().getItemAt(0).getText());
        // A non-String argument still replaces the clip, but with one whose text is null.
        PasteString.paste(42);
        assertNull(clipboard.getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void statisticsReachesAnalytics() {
        StatisticsClick.statistics("button");
        // the analytics agent starts on its first event, with the game's context
        assertSame(activity.getApplicationContext(), ReflectionHelpers.getField(MobclickAgent.getAgent(), "a"));
    }
}
