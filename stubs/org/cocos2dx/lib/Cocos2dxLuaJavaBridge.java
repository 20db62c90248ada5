/*
 * Stand-in for the cocos2d-x engine's Lua bridge (the engine is not served). There is no Lua
 * state here, so each call is logged with its arguments.
 */
package org.cocos2dx.lib;

import android.util.Log;

/**
 * Both methods return a fixed 0, whereas the engine's native versions return Lua's result.
 */
public class Cocos2dxLuaJavaBridge {
    private static final String TAG = "Cocos2dxLuaJavaBridge";

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i(TAG, "callLuaFunctionWithString " + luaFunctionId + " " + value);
        return 0;
    }

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.i(TAG, "callLuaGlobalFunctionWithString " + luaFunctionName + " " + value);
        return 0;
    }
}
