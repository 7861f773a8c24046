/*
 * Holds the SDK's shared state and performs its initialisation. init splits the key, reads the
 * server address from manifest meta-data, and pushes the address and codes into ConnectManager and
 * the ad reporter's SdkConfig. It then starts a background thread that fetches backup hosts and
 * this game's settings into SdkSettings, and posts the outcome to the main thread as
 * onInitFinished. Other classes read the context, codes and callbacks through the getters; the
 * context stays null until init has run.
 */
package com.torrora.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qk.sdk.core.EventReporter;
import com.qk.sdk.core.SdkUtils;
import com.torrora.android.sdk.config.SdkConfig;
import com.torrora.android.sdk.model.SdkSettings;
import com.torrora.android.sdk.network.ApiRequests;
import com.torrora.android.sdk.network.ConnectManager;
import com.torrora.android.sdk.network.RequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SDK's state: the app context, the product and channel codes of the SDK key, the server
 * setting, and the callbacks the game registered.
 */
public class QuickGameSDKImpl {
    private static final String TAG = "QuickGameSDKImpl";
    /** Manifest meta-data that holds the platform and ad-report server address. */
    public static final String SERVER_SETTING = "sdk_server_url";
    public static boolean isTwTomato = false;
    public static boolean isForSevenSenses = false;
    public static boolean isUseSharePath = false;

    private static final QuickGameSDKImpl sInstance = new QuickGameSDKImpl();
    /**
     * The application context set by init; getResourceId and the request builders use it, and it
     * is null before init.
     */
    private Context context;
    private String productCode = "";
    private String channelCode = "";
    private String serverUrl = "";
    QuickGameManager.SDKCallback sdkCallback;
    QuickGameManager.QGUserBindCallback userBindCallback;
    /**
     * Defaults to true; QuickGameManager.setShowFloatDialog changes it.
     */
    boolean showFloatDialog = true;
    /** The order that the pay screen works on. */
    public com.torrora.android.sdk.bean.QGOrderInfo orderInfo;
    /**
     * The role and callback stored by QuickGameManager.pay together with orderInfo.
     */
    public com.torrora.android.sdk.bean.QGRoleInfo orderRoleInfo;
    public QuickGameManager.QGPaymentCallback paymentCallback;

    public static QuickGameSDKImpl getInstance() {
        return sInstance;
    }

    public Context getContext() {
        return context;
    }

    public int getResourceId(String name, String type) {
        // Looks up resources by name within the app's package, so names such as "hw_gift_invite"
        // resolve without generated R fields; the result is 0 when no such resource exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public boolean isLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public QuickGameManager.SDKCallback getSdkCallback() {
        return sdkCallback;
    }

    public QuickGameManager.QGUserBindCallback getUserBindCallback() {
        return userBindCallback;
    }

    /**
     * Reads the SDK key ("productCode:channelCode") and the server setting, configures the SDK,
     * then asks the platform server for this game's settings off the main thread; the answer
     * reaches onInitFinished on the main thread.
     */
    void init(final Activity activity, String key, QuickGameManager.SDKCallback callback) {
        context = activity.getApplicationContext();
        sdkCallback = callback;
        // For example, "p1:c9" gives product p1 and channel c9, while "p1" gives an empty channel.
        // A null key leaves both codes empty, and any parts after a second colon are ignored.
        String[] codes = key == null ? new String[0] : key.split(":");
        productCode = codes.length > 0 ? codes[0] : "";
        channelCode = codes.length > 1 ? codes[1] : "";
        // This one meta-data value serves as the platform server, as the first of ConnectManager's
        // hosts and as the ad reporter's base URL.
        serverUrl = SdkUtils.getMetaData(activity, SERVER_SETTING);
        // The host list starts with only the configured server; addBackupHosts may extend it once
        // the server list arrives.
        ConnectManager.accessUrls = new String[]{serverUrl};
        com.qk.sdk.core.SdkConfig.reportUrl = serverUrl;
        com.qk.sdk.core.SdkConfig.productCode = productCode;
        com.qk.sdk.core.SdkConfig.gameVersionCode = SdkUtils.getVersionCode(activity);
        com.qk.sdk.core.SdkConfig.gameVersion = SdkUtils.getVersionName(activity);
        SdkConfig.configure(0);
        // The ad reporter is started with the device language, for example "en", before any
        // network call is made.
        EventReporter.initSdk(context, Locale.getDefault().getLanguage());
        // A Handler on the main looper lets the background thread deliver the result to the game
        // on the UI thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean success = initSystem();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Called once per init, with true only when the settings answer had result
                        // true and carried a data object.
                        sdkCallback.onInitFinished(success);
                    }
                });
            }
        }, "qg-init").start();
    }

    private boolean initSystem() {
        // Backup hosts are merged first, so the initSystem request can already fail over to them.
        addBackupHosts(ApiRequests.fetchServerList());
        JSONObject answer = ApiRequests.initSystem(RequestBuilder.build(context, new HashMap<String, Object>()));
        Log.d(TAG, "initSystem " + answer);
        // A missing or false "result", or a missing "data" object, counts as failure and leaves
        // SdkSettings unchanged.
        JSONObject data = answer.optBoolean("result") ? answer.optJSONObject("data") : null;
        if (data == null) {
            return false;
        }
        // The opt getters fill absent keys with defaults: "" for strings, false for flags and 0
        // for loginStyle.
        SdkSettings.rechargeUrl = data.optString("rechargeUrl");
        SdkSettings.facebookEnabled = data.optBoolean("facebook");
        SdkSettings.googleEnabled = data.optBoolean("google");
        SdkSettings.naverEnabled = data.optBoolean("naver");
        SdkSettings.twitterEnabled = data.optBoolean("twitter");
        SdkSettings.lineEnabled = data.optBoolean("line");
        SdkSettings.vkEnabled = data.optBoolean("vk");
        SdkSettings.loginStyle = data.optInt("loginStyle");
        SdkSettings.hideEmailLogin = data.optBoolean("hideEmailLogin");
        SdkSettings.cdkeyEnabled = data.optBoolean("cdkey");
        return true;
    }

    /** The server list names backup hosts of the platform server; requests fail over to them. */
    private void addBackupHosts(JSONObject serverList) {
        // Hosts are read only when result is true and data holds a hosts array; otherwise the list
        // set in init stays as it is.
        JSONArray hosts = serverList.optBoolean("result") && serverList.optJSONObject("data") != null
                ? serverList.optJSONObject("data").optJSONArray("hosts") : null;
        if (hosts == null) return;
        List<String> urls = new ArrayList<>();
        // The configured server stays first, and hosts already in the list are skipped. For
        // example, configured server A with hosts [B, A, B] gives [A, B].
        urls.add(serverUrl);
        for (int i = 0; i < hosts.length(); i++) {
            if (!urls.contains(hosts.optString(i))) urls.add(hosts.optString(i));
        }
        ConnectManager.accessUrls = urls.toArray(new String[0]);
    }
}
