/*
 * Static entry points for reporting app activation, custom events and session starts. Every public
 * method except init first requires TrackerManager to report itself initialized, so init must run
 * before any of them. Reporting methods build a TrackEvent from a name, an int value and the
 * current time in whole seconds as a string, and hand it to EventDispatcher. ActivationStore and
 * SessionStore keep the earlier timestamps that decide whether activation and start events are
 * sent.
 */
package com.qq.e.track;

import android.content.Context;

import com.qq.e.track.c.ActivationStore;
import com.qq.e.track.c.Logger;
import com.qq.e.track.c.SessionStore;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GDTTracker {
    private static final String NOT_INITIALIZED_MESSAGE = "GDTTracker未进行初始化，请先调用GDTTracker.init方法初始化SDK";
    private static final String REGISTER_EVENT_HINT = "GDTTracker.logEvent方法的eventName参数应该是\"MOBILEAPP_REGISTER\"才能统计到注册事件";
    private static final long ONE_SECOND_MILLIS = 1000L;

    /**
     * 校验调用方是否正确调用了GDTTracker.init方法进行初始化
     */
    private static void checkInitialized() {
        // Reached by every public method other than init, so a call before init throws instead of
        // reporting.
        if (!TrackerManager.getInstance().isInitialized()) {
            throw new IllegalStateException(NOT_INITIALIZED_MESSAGE);
        }
    }

    /**
     * 激活上报，传入value参数的默认值0。类似的接口有{@link #activateApp(Context, int)}
     *
     * @param context 传入Activity或Application的Context均可
     */
    public static void activateApp(Context context) {
        activateApp(context, 0);
    }

    /**
     * 激活上报。此接口，相同用户如果30天内调用多次，只会有一次上报。类似的接口有{@link #activateApp(Context)}
     *
     * @param context 传入Activity或Application的Context均可
     * @param value   value字段上报值
     */
    public static void activateApp(Context context, int value) {
        checkInitialized();
        long currentActivationTime = System.currentTimeMillis();
        long lastActivationTime = ActivationStore.getLastActivateTime(context);
        // 30*24*60*60 is 2,592,000 and fits in an int, and multiplying by the long 1000L gives
        // 2,592,000,000 ms with no overflow. The test is strict, so a gap of exactly 30 days does
        // not report.
        if (currentActivationTime - lastActivationTime > 30 * 24 * 60 * 60 * ONE_SECOND_MILLIS) {
            // The timestamp is truncated to whole seconds, e.g. 5,999 ms becomes "5".
            EventDispatcher.dispatch(new TrackEvent(
                    "MOBILEAPP_ACTIVATE", value, String.valueOf(currentActivationTime / ONE_SECOND_MILLIS)));
        }
        // Saved whether or not an event was sent, so the window counts from the latest call: after
        // one report, calls spaced 20 days apart never report again.
        ActivationStore.saveActivateTime(context, currentActivationTime);
    }

    /**
     * 执行初始化
     *
     * @param context 传入Activity或Application的Context均可
     * @param channel 渠道标识
     */
    public static void init(Context context, String channel) {
        TrackerManager.getInstance().initialize(context, channel);
    }

    /**
     * 自定义事件上报，传入value参数的默认值0。类似的接口有{@link #logEvent(Context, String, int)}
     *
     * @param context   传入Activity或Application的Context均可
     * @param eventName 事件名称，注册事件应使用"MOBILEAPP_REGISTER"
     */
    public static void logEvent(Context context, String eventName) {
        logEvent(context, eventName, 0);
    }

    /**
     * 自定义事件上报。类似的接口有{@link #logEvent(Context, String)}
     *
     * @param context   传入Activity或Application的Context均可
     * @param eventName 事件名称，注册事件应使用"MOBILEAPP_REGISTER"，其他名称会先进行URL编码
     * @param value     统计数值
     */
    public static void logEvent(Context context, String eventName, int value) {
        checkInitialized();
        // Only the exact register name is sent unchanged; any other name logs the hint and is
        // URL-encoded as UTF-8, e.g. "buy item" becomes "buy+item", and if encoding throws the raw
        // name is kept.
        if (!"MOBILEAPP_REGISTER".equals(eventName)) {
            Logger.debug(REGISTER_EVENT_HINT);
            try {
                eventName = URLEncoder.encode(eventName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // Impossible Exception.
                Logger.error("URLEncode eventName encountered error: " + e.getMessage());
            }
        }
        EventDispatcher.dispatch(new TrackEvent(
                eventName, value, String.valueOf(System.currentTimeMillis() / ONE_SECOND_MILLIS)));
    }

    /**
     * 记录Session结束时间
     *
     * @param context 传入Activity或Application的Context均可
     */
    public static void onSessionEnd(Context context) {
        checkInitialized();
        // Only stores the end time; onSessionStart measures its gap from this value.
        SessionStore.setLastSessionEnd(context, System.currentTimeMillis());
    }

    /**
     * 记录Session开始，距上次Session结束超过Session间隔时上报启动事件
     *
     * @param context 传入Activity或Application的Context均可
     */
    public static void onSessionStart(Context context) {
        checkInitialized();
        long currentSessionStart = System.currentTimeMillis();
        long lastSessionEnd = SessionStore.getLastSessionEnd(context);
        long sessionInterval = SessionStore.getSessionInterval(context);

        // Gaps are compared in milliseconds: with an interval of 30,000, an end at 100,000 and a
        // start at 140,000 give 40,000, so MOBILEAPP_START is sent with value 0, while a gap of
        // exactly 30,000 sends nothing.
        if (currentSessionStart - lastSessionEnd > sessionInterval) {
            EventDispatcher.dispatch(new TrackEvent(
                    "MOBILEAPP_START", 0, String.valueOf(currentSessionStart / ONE_SECOND_MILLIS)));
        }

        SessionStore.setSessionStart(context, currentSessionStart);
    }
}
