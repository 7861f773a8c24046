/*
 * Collects the device and locale fields that the ad reporter sends, reading them on demand from
 * Build, the default Locale, the Wi-Fi service, the display metrics and the secure settings. A
 * single instance holds the application context of whichever context first calls getInstance. The
 * getters keep no values of their own.
 */
package com.qk.sdk.core;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.qk.device.id.DeviceIdentity;

import java.util.Locale;

/** The device fields that the ad reporter sends. */
public class DeviceInfo {
    private static DeviceInfo sInstance;
    private final Context context;

    private DeviceInfo(Context context) {
        // Keeping the application context rather than the context passed in stops the singleton
        // from holding on to an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized DeviceInfo getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DeviceInfo(context);
        }
        return sInstance;
    }

    public String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public boolean isMobileDevice() {
        return true;
    }

    public String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getOsName() {
        return "android";
    }

    public String getWifiMac() {
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        // Returns an empty string when there is no Wi-Fi service, no connection info or no MAC
        // value, so callers never get null.
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }

    public String getOsLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public int getDpi() {
        return metrics().densityDpi;
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public String getDeviceId() {
        // Delegates to DeviceIdentity, which prefers ANDROID_ID and otherwise returns an id stored
        // once in preferences.
        return DeviceIdentity.getInstance().getDeviceId(context);
    }

    public String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID becomes an empty string; unlike getDeviceId, this method has no stored
        // fallback.
        return id == null ? "" : id;
    }

    private DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }
}
