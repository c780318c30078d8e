/*
 * Tests the NativeUtils bridge the way the Lua scripts call it, by launching AppActivity under
 * Robolectric and reading what the stubs log. Replies to the scripts come from
 * Cocos2dxLuaJavaBridge log lines for the registered function, and aliases from JPushInterface's
 * tag. setUp clears the launch-data statics, gives the device an Android ID and launches with no
 * intent. Tests that need push or link data launch again, and onCreate then stores that data for
 * the next registerScriptHandler or sendCustomDataBack call.
 */
package me.oblavel.woqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;

import cn.jpush.android.api.JPushInterface;

import com.meiqia.core.MQManager;
import com.meiqia.core.bean.MQMessage;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** The bridge as the scripts call it, after AppActivity has started. */
@RunWith(RobolectricTestRunner.class)
public class NativeUtilsTest {
    /**
     * The function id passed to registerScriptHandler; lua() keeps only the log lines sent to it.
     */
    private static final int LUA_FUNCTION = 7;
    /**
     * Written into secure settings so getUUID has an Android ID to fall back on.
     */
    private static final String ANDROID_ID = "9774d56d682e549c";

    private AppActivity activity;

    /** What the registered Lua function received. */
    static List<String> lua() {
        List<String> received = new ArrayList<String>();
        // For example, the line "call 7 {\"event\":\"meiqia\"}" yields {"event":"meiqia"}; lines
        // for other ids or other messages are skipped.
        String prefix = "call " + LUA_FUNCTION + " ";
        for (String msg : logged(Cocos2dxLuaJavaBridge.TAG)) {
            if (msg.startsWith(prefix)) {
                received.add(msg.substring(prefix.length()));
            }
        }
        return received;
    }

    static List<String> logged(String tag) {
        List<String> messages = new ArrayList<String>();
        // Messages come back in the order they were logged, so the tests compare whole lists.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private void launch(Intent intent) {
        // Creates, starts and resumes a new activity with this launch intent, so onCreate reruns
        // checkJump and the tracker setup, and activity points at the newest screen.
        activity = Robolectric.buildActivity(AppActivity.class, intent).setup().get();
    }

    private Intent push(String extra) {
        // The payload travels under the same extra key that PlayGame fills from the push property.
        return new Intent().putExtra(JPushInterface.EXTRA_EXTRA, extra);
    }

    @Before
    public void setUp() {
        // each start of the game is a new process
        NativeUtils.tempType = null;
        NativeUtils.tempValue = null;
        NativeUtils.tempUrl = null;
        // the device's Android ID: Robolectric's MAC is the placeholder of Android 6 and later
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        // Every test starts with a running activity launched without a push payload or link.
        launch(null);
    }

    @Test
    public void startAnswersTheScripts() {
        NativeUtils.registerScriptHandler(LUA_FUNCTION);
        // test() answers through the registered function with one fixed payload.
        NativeUtils.test();
        assertEquals(Arrays.asList("{\"type\":\"like\",\"value\":\"5140\"}"), lua());
        assertEquals("official", NativeUtils.getChannelName());
    }

    @Test
    public void pushPayloadReachesScriptsOnceRegistered() {
        launch(push("{\"type\":\"room\",\"value\":\"42\"}"));
        // The payload arrives before any handler is registered, so nothing is sent yet.
        assertEquals(Collections.emptyList(), lua());
        NativeUtils.registerScriptHandler(LUA_FUNCTION);
        // Registering twice delivers the payload only once, with the event key notification added.
        NativeUtils.registerScriptHandler(LUA_FUNCTION);
        assertEquals(Arrays.asList("{\"type\":\"room\",\"value\":\"42\",\"event\":\"notification\"}"), lua());
    }

    @Test
    public void pushPayloadRules() {
        // No extra, an empty extra, broken JSON and a payload without a type each send nothing
        // when a handler registers.
        for (Intent intent : new Intent[] {new Intent(), push(""), push("{oops"), push("{\"value\":\"1\"}")}) {
            launch(intent);
            NativeUtils.registerScriptHandler(LUA_FUNCTION);
        }
        assertEquals(Collections.emptyList(), lua());

        launch(push("{\"type\":\"shop\"}"));
        NativeUtils.registerScriptHandler(LUA_FUNCTION);
        // A type alone is enough; the missing value arrives as the literal string "value".
        assertEquals(Arrays.asList("{\"type\":\"shop\",\"value\":\"value\",\"event\":\"notification\"}"), lua());
    }

    @Test
    public void webLinkReachesScripts() throws Exception {
        NativeUtils.registerScriptHandler(LUA_FUNCTION);
        NativeUtils.sendCustomDataBack();
        // With no link at launch, sendCustomDataBack sends nothing.
        assertEquals(Collections.emptyList(), lua());

        // An ACTION_VIEW intent with data is how a link opens the game; onCreate stores that data
        // as tempUrl.
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("woqi://room/42")));
        NativeUtils.sendCustomDataBack();
        // Parsing the reply as JSON keeps the checks independent of key order.
        JSONObject sent = new JSONObject(lua().get(0));
        assertEquals("woqi://room/42", sent.getString("url"));
        assertEquals("webclick", sent.getString("event"));
    }

    @Test
    public void savePhotoAlbumOfFileWritesJpeg() throws Exception {
        File image = new File(activity.getCacheDir(), "shot.png");
        FileOutputStream out = new FileOutputStream(image);
        // A real 8 by 8 PNG, so decoding it succeeds while the missing file fails.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        NativeUtils.registerScriptHandler(LUA_FUNCTION);

        // decode no file that isn't there, as the device does
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // A missing file saves nothing and sends nothing to the scripts.
        NativeUtils.savePhotoAlbumOfFile(new File(activity.getCacheDir(), "missing.png").getPath());
        NativeUtils.savePhotoAlbumOfFile(image.getPath());

        File[] saved = new File(Environment.getExternalStorageDirectory(), "woqi").listFiles();
        // Only the readable PNG produced a file in the woqi folder of external storage.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        byte[] bytes = Files.readAllBytes(saved[0].toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the PNG was re-encoded as JPEG and not
        // copied.
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xD8, bytes[1]);
        // The saved file is announced to the media scanner with its own file URI.
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
        // Exactly one saveSuccess arrives, for the readable file only.
        assertEquals(Arrays.asList("{\"event\":\"saveSuccess\"}"), lua());
    }

    @Test
    public void getIMEIReadsTheDeviceId() {
        // The shadow of the TelephonyManager that NativeUtils uses supplies the device id that
        // getIMEI returns.
        shadowOf(NativeUtils.getTelephonyManager(activity)).setDeviceId("864215030012345");
        assertEquals("864215030012345", NativeUtils.getIMEI());
    }

    @Test
    public void getUUIDPrefersMacOverAndroidId() {
        ShadowWifiInfo wifiInfo = shadowOf(((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo());
        wifiInfo.setMacAddress("aa:bb:cc:dd:ee:ff");
        // The MAC is returned without its colons.
        assertEquals("aabbccddeeff", NativeUtils.getUUID());
        wifiInfo.setMacAddress(null);
        // With no MAC, getUUID falls back to the Android ID written in setUp.
        assertEquals(ANDROID_ID, NativeUtils.getUUID());
        // what current Android versions give in place of the MAC
        wifiInfo.setMacAddress("02:00:00:00:00:00");
        assertEquals(ANDROID_ID, NativeUtils.getUUID());
    }

    @Test
    public void getNetworkStatusByNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each index pairs a network type and extra info with the status expected from
        // getNetworkStatus.
        int[] types = {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_MOBILE};
        String[] extras = {null, "CMNET", "3gnet", null};
        // Wi-Fi gives 2; mobile with CMNET gives 3, with 3gnet 1, and with no extra info 0.
        int[] expected = {2, 3, 1, 0};
        for (int i = 0; i < types.length; i++) {
            NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, types[i], 0, true, NetworkInfo.State.CONNECTED);
            shadowOf(network).setExtraInfo(extras[i]);
            shadowOf(connectivity).setActiveNetworkInfo(network);
            assertEquals(expected[i], NativeUtils.getNetworkStatus());
        }
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // No active network also gives 0.
        assertEquals(0, NativeUtils.getNetworkStatus());
    }

    @Test
    public void checkMeiQiaMessageOnlyWithUnread() {
        NativeUtils.registerScriptHandler(LUA_FUNCTION);
        NativeUtils.checkMeiQiaMessage();
        // With no unread messages, checkMeiQiaMessage sends nothing.
        assertEquals(Collections.emptyList(), lua());
        // getInstance returns the stub's one shared manager, so this message is what
        // checkMeiQiaMessage then reads.
        MQManager.getInstance(activity).unreadMessages.add(new MQMessage());
        NativeUtils.checkMeiQiaMessage();
        assertEquals(Arrays.asList("{\"event\":\"meiqia\"}"), lua());
    }

    @Test
    public void openMeiQiaStartsChatWithClient() {
        NativeUtils.openMeiQia("Li Lei", "u42");
        // The alias woqiDefaultAlias is replaced by getUUID's value, both as the customized id and
        // as the client's id.
        NativeUtils.openMeiQia("Li Lei", "woqiDefaultAlias");
        // the last one started comes first
        for (String id : new String[] {NativeUtils.getUUID(), "u42"}) {
            Intent chat = shadowOf(activity).getNextStartedActivity();
            assertEquals(MQIntentBuilder.ACTION_CHAT, chat.getAction());
            assertEquals(id, chat.getStringExtra(MQIntentBuilder.EXTRA_CUSTOMIZED_ID));
            // The client's name and id travel as one serializable map.
            Map<?, ?> client = (Map<?, ?>) chat.getSerializableExtra(MQIntentBuilder.EXTRA_CLIENT_INFO);
            assertEquals("Li Lei", client.get("name"));
            assertEquals(id, client.get("id"));
        }
    }

    @Test
    public void setAliasRegistersAlias() {
        NativeUtils.setAlias("player-9");
        NativeUtils.setAlias("woqiDefaultAlias");
        // A real alias passes through unchanged, while the default alias is registered as the
        // device's UUID.
        assertEquals(Arrays.asList("alias player-9", "alias " + NativeUtils.getUUID()), logged(JPushInterface.TAG));
    }

    @Test
    public void getBackKeyBoardSendsBackKey() throws Exception {
        File input = new File(System.getenv("INPUT_LOG"));
        // The file named by INPUT_LOG receives the input command; deleting it first means only
        // this call's line is read.
        input.delete();
        NativeUtils.getBackKeyBoard();
        // The file appears asynchronously, so the test polls up to 100 times at 100 ms (10
        // seconds), then waits 100 ms more for the line to be complete.
        for (int i = 0; i < 100 && !input.exists(); i++) {
            Thread.sleep(100);
        }
        Thread.sleep(100);
        // 4 is Android's key code for the back key.
        assertEquals(Arrays.asList("keyevent 4"), Files.readAllLines(input.toPath()));
    }

    @Test
    public void isDebugFollowsDebuggableFlag() {
        assertEquals(false, NativeUtils.isDebug());
        // This works only because isDebug reads the flags from the same ApplicationInfo object at
        // each call.
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertEquals(true, NativeUtils.isDebug());
    }

    @Test
    public void jumpToSystemWebViewOpensLink() {
        // The link must open unchanged, query string included, in an ACTION_VIEW activity.
        NativeUtils.jumpToSystemWebView("https://example.com/event?id=3");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.com/event?id=3"), view.getData());
    }
}
