/*
 * Drives one run of the game by hand and prints what happens, rather than asserting anything. It
 * builds the launch intent from the system properties and starts AppActivity. It then plays the
 * scripts' part and finally prints every line the Lua bridge logged.
 */
package me.oblavel.woqi;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import cn.jpush.android.api.JPushInterface;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches the game under Robolectric and plays the scripts' part in a few bridge calls.
 * Run with mvn -q test -Dtest=PlayGame, optionally with -Dpush='{"type":..,"value":..}' (a push
 * notification that opened the game) or -Dlink=woqi://... (a web page's link into the game).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGame {

    @Test
    public void play() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (System.getProperty("push") != null) {
            intent.putExtra(JPushInterface.EXTRA_EXTRA, System.getProperty("push"));
        }
        if (System.getProperty("link") != null) {
            // A link switches the action to VIEW, so giving both properties yields a VIEW intent
            // that still carries the push extra.
            intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(System.getProperty("link")));
        }
        // a device has an Android ID; Robolectric's has none
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        Robolectric.buildActivity(AppActivity.class, intent).setup();

        // the scripts' side
        NativeUtils.registerScriptHandler(1);
        System.out.println("getChannelName: " + NativeUtils.getChannelName());
        System.out.println("getUUID: " + NativeUtils.getUUID());
        System.out.println("getNetworkStatus: " + NativeUtils.getNetworkStatus());
        NativeUtils.test();
        NativeUtils.sendCustomDataBack();

        // Lines for every function id are printed, not only those for 1.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG)) {
            System.out.println("Lua received: " + item.msg);
        }
    }
}
