/*
 * Static helpers for the engine that classify the screen by aspect ratio and drive vibration, all
 * through the AppActivity held in the singleton. m_app_activity must be set before any static
 * method runs, because each one dereferences it.
 */
package com.braverex;

import android.app.Service;
import android.content.Context;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import org.cocos2dx.lua.AppActivity;

public class Wrapper {
    /**
     * Codes returned by getDeviceType: 5 for phone, 6 for pad.
     */
    private static final int ANDROID_PHONE = 5;
    private static final int ANDROID_PAD   = 6;
    private static Wrapper _instance = null;


    public static Wrapper getInstance() {
        if(_instance == null) {
            _instance = new Wrapper();
        }
        return _instance;
    }

    public AppActivity m_app_activity;

    /**
     * Uses the default display's pixel size as reported by getMetrics, in the current orientation.
     */
    public static int getDeviceType()
    {
        Log.d("kof.jni", "getDeviceType");
        DisplayMetrics dm = new DisplayMetrics();
        Display display = ((WindowManager)getInstance().m_app_activity.getApplication().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        display.getMetrics(dm);
        double x = dm.widthPixels;
        double y = dm.heightPixels;
        Log.i("kof.jni", "width = "+x);
        Log.i("kof.jni", "height= "+y);
        // Above 1.5 counts as a phone, for example 1920/1080 = 1.78, and 1.5 or below counts as a
        // pad, for example 2048/1536 = 1.33. A portrait screen always counts as a pad.
        double aspectRatio = x/y;
        Log.i("kof.jni", "x / y =" + aspectRatio);
        if(aspectRatio>1.5){
            Log.i("kof.jni", "is phone");
            return ANDROID_PHONE;
        }else{
            Log.i("kof.jni", "is pad");
            return ANDROID_PAD;
        }
    }

    /**
     * Vibrates once for the given number of milliseconds through the system Vibrator;
     * cancelVibrate stops it.
     */
    public static void vibrate(int milliseconds){
        Vibrator vibrator = (Vibrator) (Wrapper.getInstance().m_app_activity.getSystemService(Service.VIBRATOR_SERVICE));
        vibrator.vibrate(milliseconds);
    }

    public static  void cancelVibrate(){
        Vibrator vibrator = (Vibrator) (Wrapper.getInstance().m_app_activity.getSystemService(Service.VIBRATOR_SERVICE));
        vibrator.cancel();
    }
}
