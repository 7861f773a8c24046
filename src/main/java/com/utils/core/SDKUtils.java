/*
 * Packs an SDK result code and a JSON string into one object and passes it, as text, to the
 * script's global callback. The call to the script runs on the engine's GL thread through one
 * shared Callbacker.
 */
package com.utils.core;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands SDK results to the game's script: finish(code, json) calls the script's global
 * "onSDKResult" with {"code":code,"data":json} on the GL thread.
 */
public class SDKUtils {
    public static final String SCRIPT_CALLBACK = "onSDKResult";
    private static final Callbacker sCallbacker = new Callbacker();

    public static Callbacker getCallbacker() {
        return sCallbacker;
    }

    public static class Callbacker {
        public void finish(int code, String json) {
            final JSONObject result = new JSONObject();
            try {
                result.put("code", code);
                // The data goes in as a string, not as a nested object, so the script parses it a
                // second time. For example, finish(2, "{\"a\":1}") sends
                // {"code":2,"data":"{\"a\":1}"}.
                result.put("data", json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The script call is posted to the GL thread rather than made on the caller's thread.
            // The final result object is what the Runnable captures.
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(SCRIPT_CALLBACK, result.toString());
                }
            });
        }
    }
}
