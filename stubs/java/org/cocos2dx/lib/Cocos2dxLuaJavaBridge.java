package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the engine's Java-to-script bridge: with no script engine here, each call to a
 * global script function is logged (tag "LuaBridge") as "name(value)".
 */
public class Cocos2dxLuaJavaBridge {

    /**
     * Always returns 0 and runs no script, unlike Cocos2d-x, where this native call runs the named
     * Lua global with the string.
     */
    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.i("LuaBridge", luaFunctionName + "(" + value + ")");
        return 0;
    }
}
