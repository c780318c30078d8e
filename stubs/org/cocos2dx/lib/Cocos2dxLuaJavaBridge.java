// Stand-in for the cocos2d-x Lua bridge: there is no Lua side here, so each call is written to the
// log under one tag, with the Lua function's id and the string the scripts would receive.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    public static final String TAG = "Cocos2dxLuaJavaBridge";

    public static int retainLuaFunction(int luaFunctionId) {
        Log.i(TAG, "retain " + luaFunctionId);
        // Fixed 1, where cocos2d-x returns the function's real retain count.
        return 1;
    }

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i(TAG, "call " + luaFunctionId + " " + value);
        return 0;
    }
}
