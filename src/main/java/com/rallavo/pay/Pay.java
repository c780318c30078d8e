/*
 * Hands WeChat payment results to callbacks. A message 2 posted to sHandler makes the main thread
 * call every callback in the Registry with wechatMsg. The handler reads wechatMsg only when it
 * runs, so the string must already be set when the message arrives.
 */
package com.rallavo.pay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.rallavo.invoke.Callback;
import com.rallavo.invoke.Registry;

public class Pay {
    public static final int MSG_WECHAT_RESULT = 2;

    private static Registry reg = new Registry();

    // "success" or "error", set by WXPayEntryActivity before it sends message 2
    public static String wechatMsg = null;

    public static Handler sHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages with any other code are ignored.
            if (msg.what == MSG_WECHAT_RESULT) {
                reg.call(wechatMsg);
            }
        }
    };

    public static Object add(Callback ev) {
        return reg.add(ev);
    }

    /**
     * Always returns null, whether or not the id was registered.
     */
    public static Object remove(Object uid) {
        reg.remove(uid);
        return null;
    }
}
