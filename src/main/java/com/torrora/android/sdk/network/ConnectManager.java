/*
 * Sends SDK requests to a static array of access URLs, retrying each one before moving on to the
 * next until a reply comes back. A singleton keeps currentUrlIndex, the host that last answered,
 * so later calls start there. getServerList separately builds a server-list URL from the SDK
 * server URL, or from a fixed host chosen by markers in the first access URL. Both methods turn a
 * null reply into an object with result false and an error message.
 */
package com.torrora.android.sdk.network;

import android.util.Base64;
import android.util.Log;

import com.torrora.android.sdk.QuickGameSDKImpl;
import com.torrora.android.sdk.utils.log.LogRecorder;

import java.util.Map;

import org.json.JSONObject;

public class ConnectManager {

    private static String baseUrl = "";

    /**
     * Index into accessUrls of the last host that replied. Only request changes it, and only after
     * a successful call.
     */
    private int currentUrlIndex = 0;

    public static String[] accessUrls = new String[]{
            "https://gameyt.game-platform.example"
    };

    private ConnectManager() {
    }

    private static class SingletonHolder {
        private static ConnectManager instance = new ConnectManager();
    }

    public static ConnectManager getInstance() {
        return SingletonHolder.instance;
    }

    public JSONObject getServerList() {
        Log.d("QGConnectManager", "开始获取备用域名地址...");
        JSONObject result;
        baseUrl = QuickGameSDKImpl.getInstance().getServerUrl() + "/api/serverlist?host=";

        // The first access URL is where the markers are read. A match replaces the SDK server URL
        // with a fixed host, and if both markers are present the second check wins because it runs
        // last.
        if (accessUrls[0].contains("topgame")) {
            baseUrl = "https://api.partner-one.example/api/serverlist?host=";
        }
        if (accessUrls[0].contains("happytomato")) {
            baseUrl =  "https://sdkapi.partner-two.example/api/serverlist?host=";
        }

        String host = accessUrls[0];
        host = Base64.encodeToString(host.getBytes(), Base64.DEFAULT);
        Log.d("QGConnectManager", "Base64---->" + host);
        String url = baseUrl + host;

        Log.d("QGConnectManager", "final url = " + url);

        result = RequestBuilder.get(url);

        if (result == null) {
            Log.d("QGConnectManager", "result is null!");
            try {
                result = new JSONObject();
                result.put("result", false);
                result.put("error", "Connection failed, please check your network.");
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                return result;
            }
        }
        return result;

    }

    public JSONObject request(String url, Map<String, String> params) {
        JSONObject result = null;

        // Recording applies only to the Google Play verification path on hosts whose first access
        // URL carries one of these markers. The same condition is checked again before recording
        // stops.
        if (url.contains("postGooglePlayVerify") && (
                accessUrls[0].contains("springgame")
                        || accessUrls[0].contains("topgame")
                        || accessUrls[0].contains("summertimegame"))) {
            LogRecorder.getInstance(QuickGameSDKImpl.getInstance().getContext()).startRecording();
        }

        for (int i = 0; i < accessUrls.length; i++) {
            Log.d("Overseas", "ACCESS_URLS = " + accessUrls[i]);
        }

        // With three URLs and currentUrlIndex 0, index 0 is tried on passes one and two. On pass
        // three, index moves to 1 and retryTime resets to 0, so index 1 gets three attempts and
        // then index 2 gets three. Wrapping back to 0 ends the loop after eight attempts.
        int index = currentUrlIndex;
        int retryTime = 0;
        do {
            retryTime++;
            if (retryTime > 2) {
                index++;
                if (index >= accessUrls.length) {
                    index = 0;
                }
                // 所有url均请求失败，放弃
                if (index == currentUrlIndex) {
                    break;
                }
                retryTime = 0;
            }
            if (index >= accessUrls.length) {
                index = 0;
            }
            String requestUrl = String.format("%s%s", accessUrls[index], url);
            Log.d("QGConnectManager", "post request===" + requestUrl);

            // The choice of builder call depends only on the first access URL, not on the host
            // being tried.
            if (accessUrls[0].contains("springgame")
                    || accessUrls[0].contains("topgame")
                    || accessUrls[0].contains("summertimegame")) {
                result = RequestBuilder.postSecure(requestUrl, params);
            } else {
                result = RequestBuilder.post(requestUrl, params);
            }

            if (result != null) {
                break;
            }

        } while (true);

        if (result == null) {
            try {
                result = new JSONObject();
                result.put("result", false);
                result.put("error", "Connection failed, please check your network.");
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (index != currentUrlIndex) {
            currentUrlIndex = index;
        }

        if (url.contains("postGooglePlayVerify") && (accessUrls[0].contains("springgame")
                || accessUrls[0].contains("topgame")
                || accessUrls[0].contains("summertimegame"))) {
            LogRecorder.getInstance(QuickGameSDKImpl.getInstance().getContext()).stopRecording();
        }

        return result;
    }

}
