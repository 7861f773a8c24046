/*
 * Wraps the AIHelp chat SDK (ELvaChatServiceSdk) for one activity. init reads the app key, app id
 * and domain from string resources, starts the SDK and sets a display name. The other methods pass
 * user identity, server, language and screen-open requests straight to the SDK, so init must run
 * before them. getAIHelpPermissionsList only supplies permission names for the caller to request;
 * nothing here requests them.
 */
package com.drarevex.fyaihelp;

import android.Manifest;
import android.app.Activity;
import android.util.Log;

import com.miraro.chatbot.sdk.ELvaChatServiceSdk;

import java.util.HashMap;

public class AIHelpManager {
    private static AIHelpManager sAIHelpManager;
    private static String TAG = "CustomServerMananger";
    private Activity mActivity = null;

    /**
     * Created on first call and cached in a static field, so every caller shares one instance and
     * the activity it stores.
     */
    public static AIHelpManager getInstance() {
        if (sAIHelpManager == null) {
            sAIHelpManager = new AIHelpManager();

        }
        return sAIHelpManager;
    }

    /**
     * Returns true in every case, because a missing resource or an SDK exception is caught and
     * logged rather than reported. The display name falls back to the app_name resource when
     * userId is null, so init(activity, null, false) shows the app name. With setNullUser true,
     * the user name and id are then cleared to empty strings.
     */
    public boolean init(Activity activity, String userId, boolean setNullUser) {
        mActivity = activity;

        try {
            String agentId = activity.getString(R.string.SDK_AIHELP_APP_KEY);
            String appId = activity.getString(R.string.SDK_AIHELP_APP_ID);
            String domain = activity.getString(R.string.SDK_AIHELP_DOMAIN);

            // 这个函数尽可能放在Activity的onCreate()中做，防止其他调用先于onCreate()执行，会导致一些SDK接口调用无效。
            ELvaChatServiceSdk.init(activity, agentId, domain, appId);
            // 根据自身业务需求，传入游戏名给底层
            String gameUserName = userId == null ? activity.getString(R.string.app_name) : userId;
            ELvaChatServiceSdk.setName(gameUserName);

            if (setNullUser) {
                setUserName("");
                setUserId("");
            }

        } catch (Exception e) {
            // Failures from any step above end here, and the method still returns true.
            Log.e(TAG, "init failure!!->Invalid params : ", e);
        }

        return true;
    }

    public void setUserName(String name){
        ELvaChatServiceSdk.setUserName(name);//设置用户名，设置到用户可以在AIHelp后台快速识别该用户
    }

    public void setUserId(String id){
        ELvaChatServiceSdk.setUserId(id);//设置用户id，用于在AIHelp后台识别该用户
    }

    public void setServerId(String name){
        ELvaChatServiceSdk.setServerId(name); //设置服务器id，如果想按服务器分组查看游戏用户也可以设置该属性（该属性为用户维度，非会话维度。
    }

    public void setSDKLanguage(String languageCode){
        ELvaChatServiceSdk.setSDKLanguage(languageCode);
    }

    //确保在主线程调用
    public void showElva(String robotServiceId,
                         String robotServiceDescription,
                         String localeLanguage,
                         String externalScreenshotPath,
                         HashMap<String, Object> CustomData)
    {
        // A null map selects the four-argument SDK overload; otherwise the map is passed through
        // as the fifth argument.
        if (CustomData == null) {
            ELvaChatServiceSdk.showElva(robotServiceId,
                    robotServiceDescription,
                    localeLanguage,
                    externalScreenshotPath);
        } else {
            ELvaChatServiceSdk.showElva(robotServiceId,
                    robotServiceDescription,
                    localeLanguage,
                    externalScreenshotPath,
                    CustomData);
        }
    }

    //当showConversations的参数PIDAndSourceObserver为空时，调用showConversations打开会话详情页。
    //如果希望自定义会话历史按钮，想获取会话记录中未读消息数，请参考SDK文档进行开发。
    //@param showElvaWithRobotServiceID 打开会话历史的同时也是新建一个会话详情，这里需要设置机器人服务id。
    //@param pidAndSourceObserver 默认不需要设置。类似showElva接口里的customData字段。用于显示在当前会话“客服列表”上明细的用户信息里的“自定义数据”区域
    public void showConversation(String showElvaWithRobotServiceID,
                                 String showElvaWithRobotServiceDescription,
                                 HashMap pidAndSourceObserver)
    {
        // Dispatches the same way as showElva: null picks the two-argument overload.
        if (pidAndSourceObserver == null) {
            ELvaChatServiceSdk.showConversation(showElvaWithRobotServiceID,
                    showElvaWithRobotServiceDescription);
        } else {
            ELvaChatServiceSdk.showConversation(showElvaWithRobotServiceID,
                    showElvaWithRobotServiceDescription,
                    pidAndSourceObserver);
        }
    }

    /**
     * Builds a new array on each call, holding only the two external-storage permissions.
     */
    public String[] getAIHelpPermissionsList(){
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                // can add additional AIHelp required permissions if any to this array.
        };
        return permissions;
    }

}
