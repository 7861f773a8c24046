/*
 * Parses query-style debug strings into a static JSON map that getDebugInfo reads back. A
 * "midas_release=false" pair also clears the release flag, and no code shown here sets it back to
 * true. Repeated setDebugInfo calls add to the same map, and a later value replaces an earlier one
 * for the same key.
 */
package com.braverex;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class DebugTool {
    private static boolean midasRelease = true;

    public static boolean getMidasRelease() {
        return midasRelease;
    }

    private static JSONObject debugInfo = new JSONObject();

    public static String getDebugInfo(String key) {
        if(key== null || "".equals(key))
            return "";
        // An absent key gives "" just as a null or empty key does.
        return debugInfo.optString(key, "");
    }

    public static String getDebugInfoByKeyValue(String key) {
        return getDebugInfo(key);
    }

    public static void setDebugInfo(String debug) {
        if(debug == null)
            return;
        // Input is a query-style string such as "a=1&midas_release=false". A pair without "=" or
        // with nothing after it is skipped.
        String[] value = debug.split("&");
        try {
            for(String val:value) {
                // Only the first two pieces are used, so "a=b=c" stores key "a" with value "b".
                String[] tmp = val.split("=");
                if (tmp.length < 2) continue;
                if("midas_release".equals(tmp[0])&&"false".equals(tmp[1])) {
                    midasRelease = false;
                }
                debugInfo.put(tmp[0], tmp[1]);
            }
            Log.d("DebugTool", "debugInfo: " + debugInfo.toString());
        }catch (JSONException e) {
            Log.e("DebugTool", "set debug info error");
            e.printStackTrace();
        }
    }
}
