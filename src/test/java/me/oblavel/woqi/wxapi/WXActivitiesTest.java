/*
 * Tests the WeChat return screens by opening them with the response extras that the WXAPIFactory
 * stub reads. It checks that payment results reach callbacks registered with Pay, and that each
 * screen closes itself after handling the response.
 */
package me.oblavel.woqi.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.rallavo.invoke.Callback;
import com.rallavo.pay.Pay;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXActivitiesTest {

    /** Opens the screen as the WeChat app does when it returns, and waits for it to close. */
    private static <T extends Activity> void returnFromWeChat(Class<T> screen, int type, int errCode) {
        Intent intent = new Intent()
                .putExtra(BaseResp.EXTRA_TYPE, type)
                .putExtra(BaseResp.EXTRA_ERR_CODE, errCode);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Idling the main looper runs the result message posted to Pay.sHandler, so callbacks have
        // run before the next step.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payResultReachesScripts() {
        final List<Object> results = new ArrayList<Object>();
        Object uid = Pay.add(new Callback() {
            @Override
            public void call(Object arg) {
                results.add(arg);
            }
        });
        // Type 5 with errCode 0 yields success and with -2 yields error; type 1 yields nothing.
        returnFromWeChat(WXPayEntryActivity.class, 5, 0);
        returnFromWeChat(WXPayEntryActivity.class, 5, -2);
        returnFromWeChat(WXPayEntryActivity.class, 1, 0);
        Pay.remove(uid);
        // After remove, a success no longer reaches the list.
        returnFromWeChat(WXPayEntryActivity.class, 5, 0);
        assertEquals(Arrays.asList("success", "error"), results);
    }

    @Test
    public void shareOrSignInReturnCloses() {
        // On this screen the response only needs to close it.
        returnFromWeChat(WXEntryActivity.class, 1, 0);
    }
}
