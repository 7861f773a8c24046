/*
 * Contract for mapping event names to ITrackEventHandler objects and running them.
 * setCurrentActivity must be called before registerTrackEventHandler.
 */
package com.braverex;

import android.app.Activity;

import java.util.HashMap;

public interface ITrackEventHelper {

    public static ITrackEventHelper getInstance() {
        // Always returns null, so an instance has to come from an implementing class.
        return null;
    }

    /**
     * 设置当前Activity，注册handler时必须先调用此接口设置当前Activity
     *
     * @param activity
     */
    public void setCurrentActivity(Activity activity);

    /**
     * 注册执行trackEvent事件的handler，将自动根据当前Activity执行handler
     *
     * @param event
     * @param handler
     */
    public boolean registerTrackEventHandler(String event, ITrackEventHandler handler);

    /*执行trackEvent事件
     * @param params
     */
    public boolean runTrackEvent(HashMap<String, String> params);
}
