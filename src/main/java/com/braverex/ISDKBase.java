package com.braverex;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.HashMap;

public interface ISDKBase {
    /**
     * Static default returns null; callers must get a real instance from an implementing class.
     */
    public static ISDKBase getInstance() {
        return null;
    }

    /**
     * 初始化游戏
     * @param context
     */
    public void initApp(Application context);

    /**
     * 初始化计费信息
     * @param data
     */
    public boolean initAgent(HashMap<String, String> data);

    /**
     * 返回初始化结果
     */
    public boolean isInitAgent();


    /**
     *登陆
     * @param  data MAP<String,String>值结构
     * lua 脚本请参照支持注意事项所述的格式通过Json传入
     * @return 是否有登陆界面UI，void-false,else-true
     */
    public boolean login(HashMap<String, String> data);

    /**
     *注销
     * @param  data MAP<String,String>值结构
     * Lua 脚本请参照支持注意事项所述的格式通过Json传入
     * @return 是否有注销界面UI，void-false,else-true
     */
    public boolean logout(HashMap<String, String> data);

    /**
     * 切换用户
     * @param  data MAP<String,String>值结构
     * Lua 脚本请参照支持注意事项所述的格式通过Json传入
     * @return 是否有切换用户界面UI，void-false,else-true
     */
    public boolean switchUser(HashMap<String, String> data);

    /**
     * 支付
     * @param data
     * @return 是否有成功或者失败的结果回调.void-false, else-true
     */
    public boolean charge(HashMap<String, String> data);

    /**
     * 发送用户信息
     * @param data
     * @return 是否有成功或者失败的结果回调, void-false, else-true
     */
    public boolean sendUserInfo(HashMap<String, String> data);

    /**
     * 打开用户中心
     * @param data
     * @return 是否有成功或者失败的结果回调, void-false, else-true
     */
    public boolean openUserCenter(HashMap<String, String> data);

    /**
     * 自定义页面
     * @param data
     */
    public String showCustomService(HashMap<String, String> data);


    /**
     * 使应用完全退出
     */
    void finish();

    /**判断 SDK 是否需要退出提示框
     */
    public boolean isSupportSDKExitGame();

    /**应用退出前的询问
     */
    public boolean askExitGame();

    /**
     * 应用退出时执行清理操作
     */
    public void exitGame();

    /**
     * 返回渠道SDK支持的接口
     */
    public String getSupportedMethods(HashMap<String, String> data);

    /**
     * 返回是否支持该接口
     * @param method 接口名称
     * @return 返回结果，true为支持
     */
    public boolean isMethodSupported(String method);

    /**应用Resume生命周期
     */
    void onResume();

    /**应用Pause生命周期
     */
    void onPause();

    /**应用Create生命周期
     */
    void onCreate(Activity activity, Bundle savedInstanceState);

    /**
     * Mirrors Activity.onKeyDown; the return value says whether the key was consumed.
     */
    boolean onKeyDown(final int keyCode, KeyEvent event);

    /**应用Destroy生命周期
     */
    void onDestroy();

    void onStart();
    void onStop();
    void onRestart();

    void onSaveInstanceState(Bundle outState);

    void onConfigurationChanged(Configuration newConfig);

    void onNewIntent(Intent intent);

    void onWindowFocusChanged(boolean hasFocus);

    void onAttachedToWindow();

    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults);
    /**
     * Lists runtime permissions the SDK needs, so the host can request them before use.
     */
    String[] listPermissions();

    public boolean trackEvent(HashMap<String, String> trackParams);

    /**
     * SDK 统一向adjust上报接口
     * @param trackParams
     */
    public boolean trackAdjustEvent(HashMap<String, String> trackParams);
}
