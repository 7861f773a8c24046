package com.miraro.chatbot.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.miraro.chatbot.ChatMainActivity;

import java.util.HashMap;

/**
 * Stand-in for the customer-service chat SDK's entry point: it keeps the user fields it is given
 * (logged under tag "ELvaChatServiceSdk") and opens the stand-in chat screen.
 */
public class ELvaChatServiceSdk {
    public static final String TAG = "ELvaChatServiceSdk";
    private static Activity sActivity;

    public static void init(Activity activity, String appKey, String domain, String appId) {
        sActivity = activity;
        Log.i(TAG, "init " + appKey + " " + domain + " " + appId);
    }

    public static void setName(String name) {
        Log.i(TAG, "setName " + name);
    }

    public static void setUserName(String userName) {
        Log.i(TAG, "setUserName " + userName);
    }

    public static void setUserId(String userId) {
        Log.i(TAG, "setUserId " + userId);
    }

    public static void setServerId(String serverId) {
        Log.i(TAG, "setServerId " + serverId);
    }

    public static void setSDKLanguage(String language) {
        Log.i(TAG, "setSDKLanguage " + language);
    }

    public static void showElva(String userName, String userId, String serverId, String showConversationFlag) {
        open("showElva", userName + " " + userId + " " + serverId + " " + showConversationFlag, null);
    }

    public static void showElva(String userName, String userId, String serverId, String showConversationFlag, HashMap<String, Object> customData) {
        open("showElva", userName + " " + userId + " " + serverId + " " + showConversationFlag, customData);
    }

    public static void showConversation(String userId, String serverId) {
        open("showConversation", userId + " " + serverId, null);
    }

    public static void showConversation(String userId, String serverId, HashMap customData) {
        open("showConversation", userId + " " + serverId, customData);
    }

    private static void open(String call, String fields, HashMap customData) {
        Log.i(TAG, call + " " + fields + (customData != null ? " " + customData : ""));
        sActivity.startActivity(new Intent(sActivity, ChatMainActivity.class).putExtra("call", call));
    }
}
