/*
 * Reports game lifecycle events (init, register, login, role update and payment) to a server. Each
 * public reporter builds a key/value map on a TaskExecutor task and merges the shared device and
 * build fields through addCommonParams. sendRequest then has SignedRequestBuilder turn the map
 * into encrypted, signed parameters and sends them with the matching RequestFactory call. initSdk
 * stores the application context in a static field, and addCommonParams reads that field. If the
 * field is still null when a task runs, addCommonParams returns null and sendRequest logs and
 * drops the event. Results and failures are only logged and never reach the caller.
 */
package com.qk.sdk.core;

import android.content.Context;
import android.util.Log;

import com.qk.sdk.signing.RequestFactory;
import com.qk.sdk.signing.SignedRequestBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EventReporter {

    /**
     * Shared by every reporter and by addCommonParams, and written only inside initSdk's task.
     * Events whose tasks run while it is still null get null parameters and are dropped.
     */
    private static Context appContext = null;

    /**
     * The null check runs inside the background task, so a null context is only logged; the caller
     * gets no exception and no event is sent.
     */
    public static void initSdk(final Context context, final String languageCode) {
        TaskExecutor.getInstance().execute(new Runnable() {
            public void run() {
                Log.d("qk.ad.sdk.aiu", "it");
                if (context == null) {
                    Log.d("qk.ad.sdk.aiu", "it context is null error, return");
                    return;
                }
                // Keeping the application context keeps this long-lived static from holding on to
                // a shorter-lived Activity. It must be assigned before addCommonParams runs below,
                // because that method returns null while the field is null.
                appContext = context.getApplicationContext();
                DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
                HashMap<String, Object> exHashMap = new HashMap<String, Object>();
                exHashMap.put("deviceName", deviceInfo.getDeviceName());
                exHashMap.put("ismobiledevice", deviceInfo.isMobileDevice());
                // Several fields are sent as fixed constants rather than read from the device:
                // jailbreak flag, push token, flash version, browser, IMSI, location and network
                // type.
                exHashMap.put("isjailbroken", "0");
                exHashMap.put("pushToken", "");
                exHashMap.put("flashversion", "");
                exHashMap.put("countryCode", deviceInfo.getCountryCode());
                exHashMap.put("osVersion", deviceInfo.getOsVersion());
                exHashMap.put("javasupport", "1");
                exHashMap.put("osName", deviceInfo.getOsName());
                exHashMap.put("wifimac", deviceInfo.getWifiMac());
                exHashMap.put("defaultbrowser", "");
                exHashMap.put("osLanguage", deviceInfo.getOsLanguage());
                exHashMap.put("dpi", deviceInfo.getDpi());
                exHashMap.put("imsi", "");
                exHashMap.put("screenHeight", deviceInfo.getScreenHeight());
                exHashMap.put("screenWidth", deviceInfo.getScreenWidth());
                exHashMap.put("latitude", "0");
                exHashMap.put("longitude", "0");
                exHashMap.put("netType", "");
                exHashMap.put("packageName", context.getPackageName());
                HashMap<String,Object> commonParams = addCommonParams(exHashMap);
                sendRequest(context, "init", commonParams);

            }
        });
    }

    public static void registerUser(final String uid, final String username) {
        TaskExecutor.getInstance().execute(new Runnable() {
            public void run() {
                Log.d("qk.ad.sdk.aiu", "rs");
                HashMap<String, Object> exHashMap = new HashMap<>();
                exHashMap.put("uid", uid);
                exHashMap.put("username", username);
                HashMap<String,Object> commonParams = addCommonParams(exHashMap);
                sendRequest(appContext, "register", commonParams);
            }
        });

    }

    public static void loginUser(final String uid, final String username) {
        TaskExecutor.getInstance().execute(new Runnable() {
            public void run() {
                Log.d("qk.ad.sdk.aiu", "ls");
                HashMap<String, Object> exHashMap = new HashMap<>();
                exHashMap.put("uid", uid);
                exHashMap.put("username", username);
                HashMap<String,Object> commonParams = addCommonParams(exHashMap);
                sendRequest(appContext, "login", commonParams);

            }
        });
    }

    /**
     * isCreate must not be null, because it is unboxed in the if below and a null would throw
     * inside the task.
     */
    public static void reportRoleInfo(final Boolean isCreate, final String gameRoleId,final  String gameRoleName,final  String gameRoleLevel,final  String gameRoleServerId,final  String gameRoleServerName,final  String gameRoleBalance,final  String vipLevel,final  String partyName,final String uid,final String username) {
        TaskExecutor.getInstance().execute(new Runnable() {
            public void run() {
                Log.d("qk.ad.sdk.aiu", "uri");
                // The boolean is sent as the string "1" for true or "0" for false.
                String iscreate = "0";
                if(isCreate){
                    iscreate = "1";
                }
                HashMap<String, Object> exHashMap = new HashMap<>();
                exHashMap.put("uid", uid);
                exHashMap.put("username", username);
                exHashMap.put("isCreate", iscreate);
                exHashMap.put("gameRoleId",gameRoleId);
                exHashMap.put("gameRoleName",gameRoleName);
                exHashMap.put("gameRoleLevel",gameRoleLevel);
                exHashMap.put("gameRoleServerId",gameRoleServerId);
                exHashMap.put("gameRoleServerName",gameRoleServerName);
                exHashMap.put("gameRoleBalance",gameRoleBalance);
                exHashMap.put("vipLevel",vipLevel);
                exHashMap.put("partyName",partyName);
                HashMap<String,Object> commonParams = addCommonParams(exHashMap);
                sendRequest(appContext, "updateRoleInfo", commonParams);

            }
        });
    }

    public static void reportPaySuccess(final String orderAmount, final String cpOrderNo, final String goodsId, final String goodsName, final String uid, final String username, final String currency, final String gameRoleId, final String gameRoleName, final String gameRoleLevel, final String gameRoleServerId, final String gameRoleServerName) {
        TaskExecutor.getInstance().execute(new Runnable() {
            public void run() {
            Log.d("qk.ad.sdk.aiu", "ps");
            HashMap<String, Object> exHashMap = new HashMap<>();
            exHashMap.put("uid", uid);
            exHashMap.put("username", username);
            exHashMap.put("orderAmount",orderAmount);
            exHashMap.put("cpOrderNo",cpOrderNo);
            exHashMap.put("goodsID",goodsId);
            exHashMap.put("goodsName",goodsName);
            exHashMap.put("currency",currency);
            exHashMap.put("gameRoleId",gameRoleId);
            exHashMap.put("gameRoleName",gameRoleName);
            exHashMap.put("gameRoleLevel",gameRoleLevel);
            exHashMap.put("gameRoleServerId",gameRoleServerId);
            exHashMap.put("gameRoleServerName",gameRoleServerName);
            HashMap<String,Object> commonParams = addCommonParams(exHashMap);
            sendRequest(appContext, "paySuccess", commonParams);


            }
        });
    }

    /**
     * mapValue is normally the result of addCommonParams, so a null here means the context was
     * never set. reqType is matched with contains() in a fixed order, and the first match wins. A
     * type that matches none of the five leaves jsonObject null, and the request is only logged.
     * Every exception is caught and printed, so callers on the executor never see a failure.
     */
    public static void sendRequest(Context context, String reqType, HashMap<String, Object> mapValue) {
        try {
            if (mapValue == null) {
                Log.e("qk.ad.sdk.aiu", "doRequest but mapValue is null");
                return;
            }

            JSONObject jsonObject = null;
            Map<String, String> maps = SignedRequestBuilder.buildSignedParams(mapValue);
            if (reqType.contains("init")) {
                jsonObject = RequestFactory.sendInit(maps);
            }else if (reqType.contains("register")) {
                jsonObject = RequestFactory.sendRegister(maps);
            }else if (reqType.contains("login")) {
                jsonObject = RequestFactory.sendLogin(maps);
            }else if (reqType.contains("updateRoleInfo")) {
                jsonObject = RequestFactory.sendUpdateRoleInfo(maps);
            }else if (reqType.contains("paySuccess")) {
                jsonObject = RequestFactory.sendPaySuccess(maps);
            }
            Log.d("qk.ad.sdk.aiu", "doRequest reqType:" + reqType + ", ret:" + jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the shared fields to the map it is given and returns that same map. A null map is
     * replaced by a new one. It returns null, without touching the map, when appContext has not
     * been set yet. "time" is the current epoch time in milliseconds as a Long, so every call
     * produces different signed content.
     */
    public static HashMap<String, Object> addCommonParams(HashMap<String, Object> exHashMap){
        if(appContext == null){
            return null;
        }
        if (exHashMap == null) {
            exHashMap = new HashMap<String, Object>();
        }
        exHashMap.put("gameVersionCode", SdkConfig.gameVersionCode);
        exHashMap.put("gameVersion", SdkConfig.gameVersion);
        exHashMap.put("deviceId", DeviceInfo.getInstance(appContext).getDeviceId());
        exHashMap.put("adId", SdkConfig.adId);
        exHashMap.put("platform", "1");
        exHashMap.put("productCode", SdkConfig.productCode);
        exHashMap.put("time", System.currentTimeMillis());
        exHashMap.put("channelCode","");
        exHashMap.put("adSdkVersion","1.0.1");
        exHashMap.put("androidId", DeviceInfo.getInstance(appContext).getAndroidId(appContext));
        return exHashMap;
    }

}
