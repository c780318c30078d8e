/*
 * Static helpers for the Lua side of a Cocos2d-x game: saving an image to the gallery, reading
 * device and network details, opening the customer-service chat, setting the push alias and
 * opening URLs. Results go back to Lua as JSON strings passed to the one function id stored by
 * registerScriptHandler. setContext must supply the activity before any helper that uses mContext
 * runs. A push payload read by checkJump waits in tempType and tempValue until
 * registerScriptHandler delivers it once and clears it.
 */
package me.oblavel.woqi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import cn.jpush.android.api.JPushInterface;

import com.meiqia.core.MQManager;
import com.meiqia.core.bean.MQMessage;
import com.meiqia.core.callback.OnGetMessageListCallback;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.ta.utdid2.android.utils.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeUtils {

    /**
     * Set only by setContext; most helpers dereference it.
     */
    private static Cocos2dxActivity mContext;
    /**
     * Holds 0 until registerScriptHandler runs, and 0 is never retained; every callback method and
     * test send their JSON to this id.
     */
    private static int luaFunctionId = 0;
    /**
     * Pending push type from checkJump; registerScriptHandler delivers it only when tempValue is
     * also non-null, then resets both to null.
     */
    public static String tempType = null;
    public static String tempValue = null;
    /**
     * Read by setAlias and openMeiQia in place of the placeholder "woqiDefaultAlias"; this class
     * never assigns it.
     */
    public static String tempAlias = null;
    /**
     * sendCustomDataBack reports this only while it is non-null.
     */
    public static String tempUrl = null;
    /**
     * Set true by registerScriptHandler and never reset in this class.
     */
    public static boolean alreadyEnter = false;

    public static Bitmap getSDCardImg(String name){
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving memory and
        // dropping alpha; decodeFile returns null for a missing or undecodable file.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(name, opt);
    }

    public static void savePhotoAlbumOfFile(String imgPath){

        Bitmap bitmap = getSDCardImg(imgPath);
        // A missing or undecodable image saves nothing.
        if (bitmap == null) {
            return;
        }
        //首先保存图片
        String storePath = Environment.getExternalStorageDirectory()
                + File.separator + "woqi";
        // Images go into a woqi folder at the root of external storage; mkdir creates only that
        // last folder, not missing parents.
        File appDir = new File(storePath);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // A millisecond timestamp keeps each file name distinct, e.g. 1234.jpg.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        // try-with-resources closes the stream even when compress or flush throws; either
        // exception returns before the gallery broadcast. Quality 100 is the JPEG maximum.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        //最后通知图库更新
        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

        // A failed write returns above, so "saveSuccess" is sent only for a saved file.
        callbackCustomScriptHandler("saveSuccess");
    }

    public static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getIMEI(){
        return getTelephonyManager(mContext).getDeviceId();
    }

    public static void checkMeiQiaMessage(){
        // Fetches unread messages asynchronously; only a non-empty list sends the "meiqia" event
        // to Lua, and a failure is ignored.
        MQManager.getInstance(mContext).getUnreadMessages(new OnGetMessageListCallback() {
            @Override
            public void onSuccess(List<MQMessage> messageList) {
                if(messageList.size()>0)
                    callbackCustomScriptHandler("meiqia");
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }

    public static void openMeiQia(String user_name, String user_id){
        HashMap<String, String> clientInfo = new HashMap<String, String>();
        clientInfo.put("name", user_name);
        // The placeholder id "woqiDefaultAlias" swaps in tempAlias for both the client-info id and
        // the customized id; any other id is used as given. Both branches then start the chat
        // activity that MQIntentBuilder builds.
        if(user_id.equals("woqiDefaultAlias")){
            System.out.println("dbg setCustomizedId1 = " + tempAlias);
            clientInfo.put("id", tempAlias);

            Intent intent = new MQIntentBuilder(mContext)
                    .setClientInfo(clientInfo) // 设置顾客的信息
                    .setCustomizedId(tempAlias) // 设置用户自定义 id。
                    .build();
            mContext.startActivity(intent);
        }else{
            System.out.println("dbg setCustomizedId2 = " + user_id);
            clientInfo.put("id", user_id);

            Intent intent = new MQIntentBuilder(mContext)
                    .setClientInfo(clientInfo) // 设置顾客的信息
                    .setCustomizedId(user_id) // 设置用户自定义 id。
                    .build();
            mContext.startActivity(intent);
        }
    }

    /**
     * 获取当前本地手机的 MAC 地址
     */
    private static String getLocalMac(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    /**
     * 获取 android id
     */
    private static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getUUID(){
        // 优先使用去掉冒号的 MAC 地址作为 UUID
        String deviceId = "";
        // deviceId starts empty, so the MAC lookup always runs; an exception there leaves it
        // empty.
        if (deviceId == null || "".equals(deviceId)) {
            try {
                // Colons are removed, so the hidden-MAC value 02:00:00:00:00:00 becomes
                // "020000000000", the string tested below.
                deviceId = getLocalMac(mContext).replace(":", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 如果没有获取到 MAC 地址，使用 android id 作为 UUID
        // Android 6 and later hide the MAC behind the fixed 02:00:00:00:00:00.
        if (deviceId == null || "".equals(deviceId) || "020000000000".equals(deviceId)) {
            try {
                // If this lookup throws, the earlier value is returned unchanged, which can be ""
                // or "020000000000".
                deviceId = getAndroidId(mContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return deviceId;
    }

    public static void getBackKeyBoard(){
        Runtime runtime = Runtime.getRuntime();
        try {
            // Keycode 4 is the Back key; exec starts a separate process and does not wait for it
            // to finish.
            runtime.exec("input keyevent 4");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static int getNetworkStatus(){
        // Codes returned: 0 for no active network, a mobile network with empty extra info, or any
        // type other than mobile and wifi; 1 for other mobile; 2 for wifi; 3 for mobile whose
        // extra info is "cmnet" in any case, e.g. "CMNET".
        int netType = 0;
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            String extraInfo = networkInfo.getExtraInfo();
            if (!StringUtils.isEmpty(extraInfo)) {
                if (extraInfo.toLowerCase().equals("cmnet")) {
                    netType = 3;
                } else {
                    netType = 1;
                }
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = 2;
        }

        return netType;
    }

    public static void registerScriptHandler(int mLuaFunctionId) {
        alreadyEnter = true;
        System.out.println("lua dbg registerScriptHandler()" + mLuaFunctionId);
        // save the Lua function id
        luaFunctionId = mLuaFunctionId;

        // Zero is treated as no function, so nothing is retained for it.
        if (NativeUtils.luaFunctionId != 0) {
            // Register the Lua function to avoid being clean by lua gc
            Cocos2dxLuaJavaBridge
                    .retainLuaFunction(NativeUtils.luaFunctionId);
        }

        // A payload captured before registration is delivered exactly once; clearing both fields
        // stops a later registration from resending it.
        if (tempType != null && tempValue != null) {
            System.out.println("dbg get tempType" + tempType
                    + " and tempValue " + tempValue);
            callbackScriptHandler(tempType, tempValue);
            tempType = null;
            tempValue = null;
        }
    }

    /**
     * Only stores the push payload from the launch intent and never calls Lua itself; delivery
     * waits for the next registerScriptHandler call.
     */
    public static void checkJump(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                System.out.println("dbg bundle not null");
                if (bundle.getString(JPushInterface.EXTRA_EXTRA) == null
                        || bundle.getString(JPushInterface.EXTRA_EXTRA)
                        .isEmpty()) {
                    System.out.println("dbg extra is null");
                } else {
                    JSONObject json;
                    try {
                        json = new JSONObject(bundle
                                .getString(JPushInterface.EXTRA_EXTRA));
                        if (json == null)
                            return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                    Iterator it = json.keys();

                    String type = null;
                    // value defaults to the literal "value", so a payload with a "type" key but no
                    // "value" key is still stored; without a "type" key type stays null and
                    // nothing is stored. E.g. {"type":"like","value":"5140"} stores "like" and
                    // "5140".
                    String value = "value";
                    while (it.hasNext()) {// 遍历JSONObject
                        String myKey = it.next().toString();
                        if ("type".equals(myKey)) {
                            type = json.optString(myKey);
                            continue;
                        }
                        if ("value".equals(myKey)) {
                            value = json.optString(myKey);
                            continue;
                        }
                    }

                    if (type != null && value != null) {
                        System.out.println("dbg set type" + type
                                + " and value " + value);
                        tempType = type;
                        tempValue = value;
                    }
                }
            } else
                System.out.println("dbg bundle is null");
        } else
            System.out.println("dbg intent is null");

    }

    /**
     * 用于回调自定义的消息
     */
    public static void callbackCustomScriptHandler(String event) {
        // Sends an object holding only the event name, e.g. {"event":"saveSuccess"} after a saved
        // image.
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("event", event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId,
                jsonObj.toString());
    }

    public static void callbackScriptHandler(String pushType, String value) {

        // Sends the stored push type and value with "event" fixed to "notification".
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("type", pushType);
            jsonObj.put("value", value);
            jsonObj.put("event", "notification");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId,
                jsonObj.toString());
    }

    public static void sendCustomDataBack() {
        // tempUrl is not cleared, so each call sends the same URL again with "event" set to
        // "webclick".
        if (tempUrl != null) {
            JSONObject jsonObj = new JSONObject();

            try {
                jsonObj.put("url", tempUrl);
                jsonObj.put("event", "webclick");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId,
                    jsonObj.toString());
        }
    }

    public static void setContext(Cocos2dxActivity context) {
        mContext = context;
    }

    public static void setAlias(String newAlias){
        System.out.println("dbg setAlias " + newAlias);
        // Same placeholder rule as openMeiQia: "woqiDefaultAlias" sets tempAlias as the alias. The
        // callback is null, so the result is not reported back.
        if(newAlias.equals("woqiDefaultAlias")){
            System.out.println("dbg setAlias1 " + tempAlias);
            JPushInterface.setAlias(mContext, tempAlias, null);
        }else{
            System.out.println("dbg setAlias2 " + newAlias);
            JPushInterface.setAlias(mContext, newAlias, null);
        }
    }



    /**
     * Sends a fixed type and value pair, with no "event" key, to the registered Lua function.
     */
    public static void test() {
        System.out.println("lua dbg test()");
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("type", "like");
            jsonObj.put("value",
                    "5140");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId,
                jsonObj.toString());
    }

    public static boolean isDebug() {
        boolean debug = false;
        try {
            ApplicationInfo info = mContext.getApplicationInfo();
            // The FLAG_DEBUGGABLE bit reflects the manifest's debuggable setting; any exception
            // leaves the result false.
            debug = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return debug;
    }

    public static String getChannelName(){
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = mContext.getPackageManager();
            // GET_META_DATA is required for metaData to hold the manifest's meta-data entries,
            // from which the UMENG_CHANNEL value is read.
            applicationInfo = packageManager.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
            e.printStackTrace();
        }
        String msg = applicationInfo.metaData.getString("UMENG_CHANNEL");
        System.out.println("dbg order return " + msg);

        return msg;
    }

    public static void jumpToSystemWebView(String url) {
        // ACTION_VIEW with the parsed URI lets whichever app handles that URI open it, e.g. a
        // browser for an http link.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        mContext.startActivity(intent);
    }
}
