/*
 * Watches the app window's layout for a soft keyboard appearing or disappearing and passes each
 * change to registered callbacks. The first call to add installs a global layout listener on the
 * activity's content view. On each layout pass the listener compares the visible display frame
 * with the root view height. When that difference changes, it calls didShow or willHide, which
 * build an event map and hand it to every callback through the shared Registry.
 * lastHeightDifference keeps the last measured value, so layout passes with an unchanged height
 * fire nothing.
 */
package com.rallavo.notification;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.rallavo.invoke.Callback;
import com.rallavo.invoke.Registry;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxHelper;

public class VKeyboard {
    private static Registry reg = new Registry();

    /**
     * The hook is installed lazily on the first registration, so the Cocos2dx activity must exist
     * by then; the value returned by the Registry is what remove expects later.
     */
    public static Object add(Callback ev) {
        if ( !hooked ) {
            hook();
            hooked = true;
        }
        return reg.add(ev);
    }

    /**
     * Always returns null, whatever the Registry did.
     */
    public static Object remove(Object uid) {
        reg.remove(uid);
        return null;
    }

    private static boolean hooked = false;

    // 当键盘出现时触发事件
    public static void didShow(float height) {
        // get arguments first, then call event
        reg.call(createArgument("keyboard-did-show", height));
    }

    // 当键盘将要隐藏时触发
    public static void willHide() {
        // get arguments first, then call event
        reg.call(createArgument("keyboard-will-hide", 0));
    }

    // 产生给回调函数的参数
    private static HashMap<String, Object> createArgument(String event, float height) {
        // The height is stored as a double; willHide always passes 0.
        HashMap<String, Object> arg = new HashMap<String, Object>();
        arg.put("event", event);
        arg.put("height", (double) height);
        return arg;
    }

    private static void hook() {
        final Activity activity = Cocos2dxHelper.getActivity();
        final View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);

        Log.d("Keyboard", "hooking up...");

        content.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Log.d("Keyboard", "onGlobalLayout()");
                        Rect r = new Rect();
                        content.getWindowVisibleDisplayFrame(r);

                        int screenHeight = content.getRootView().getHeight();
                        int screenWidth = content.getRootView().getWidth();

                        Log.d("Keyboard", "screen w=" + screenWidth + " h=" + screenHeight);
                        // Example: a root height of 1920 with a visible frame from 0 to 1100 gives
                        // 820 pixels before the status bar is removed.
                        int heightDifference = screenHeight - (r.bottom - r.top);

                        // the status bar is not part of the keyboard height
                        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                        if (resourceId > 0) {
                            // With a 60 pixel status bar, 820 becomes 760.
                            heightDifference -= activity.getResources().getDimensionPixelSize(resourceId);
                        }

                        // scale to GL units of a 640 wide design resolution
                        float gl_heightDifference = heightDifference * 640 / ((float)screenWidth);

                        // On a 1080 wide screen, 760 pixels scale to 760 * 640 / 1080, about
                        // 450.4; only a change in the raw pixel difference fires an event.
                        if ( lastHeightDifference != heightDifference ) {
                            Log.d("Keyboard", "h=" + heightDifference + " GL h=" + gl_heightDifference);

                            // Zero or any negative difference counts as hidden.
                            if ( heightDifference > 0 ) {
                                // showed
                                VKeyboard.didShow(gl_heightDifference);
                            } else {
                                // hidden
                                VKeyboard.willHide();
                            }

                            lastHeightDifference = heightDifference;
                        }
                    }
                });
    }

    /**
     * Starts at -1, so the first layout pass always fires, including willHide when no keyboard is
     * shown.
     */
    static int lastHeightDifference = -1;

}
