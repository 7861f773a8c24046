/*
 * Collects facts about the device and the app's environment and packs them into one JSON object
 * through getDeviceObject, or into a string through getDeviceInfo. The static sApp set by
 * initApplication is the Context behind the MAC, network, IMEI and memory lookups, so
 * initApplication has to run before getDeviceObject. The device id is worked out once and cached
 * in sDeviceId, and each later call reuses it.
 */
package com.braverex;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MysteryDevice {
    /**
     * Set only by initApplication. getDeviceObject passes it straight to getMac, getNetworkType,
     * getImei and getTotalMemory, which call methods on it.
     */
    private static Application sApp;
    /**
     * Holds the cached result of getDeviceId. The random fallback id exists only in this field, so
     * a new process may get a different one.
     */
    protected static String sDeviceId;

    public static void initApplication(Application application) {
        sApp = application;
    }

    public static String getDeviceId() {
        if (null != sDeviceId) {
            return sDeviceId;
        }
        String androidId = "";
        try {
            // A missing sApp or a failed lookup is caught here and leaves androidId empty, which
            // leads to the random-id branch.
            androidId = Settings.Secure.getString(sApp.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null == androidId || "".equals(androidId)) {
            sDeviceId = UUID.randomUUID().toString();
            // A UUID string is 36 characters with four hyphens, so removing them leaves 32 hex
            // characters.
            sDeviceId = sDeviceId.replace("-", "");
        } else {
            sDeviceId = androidId;
        }
        return sDeviceId;
    }

    /**
     * If any put throws JSONException, the remaining keys are skipped and the partly filled object
     * is still returned.
     */
    public static JSONObject getDeviceObject(){
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put("model", MysteryDevice.getModel());
            deviceInfo.put("device_id", MysteryDevice.getDeviceId());
            deviceInfo.put("mac", MysteryDevice.getMac(MysteryDevice.sApp));
            deviceInfo.put("network", MysteryDevice.getNetworkType(MysteryDevice.sApp));
            deviceInfo.put("os_version", MysteryDevice.getOSVersion());
            deviceInfo.put("system_name", MysteryDevice.getSystemName());
            deviceInfo.put("cpu_abi", MysteryDevice.getCpuAbi());
            deviceInfo.put("broken", MysteryDevice.getBroken());
            deviceInfo.put("sdk_version", MysteryDevice.AndroidSDKVersion());
            deviceInfo.put("brand", MysteryDevice.getBrand());
            deviceInfo.put("imei", MysteryDevice.getImei(MysteryDevice.sApp));
            deviceInfo.put("total_memory", MysteryDevice.getTotalMemory(MysteryDevice.sApp));
            deviceInfo.put("rom_size", MysteryDevice.getRomSize());
            deviceInfo.put("sdcard_size", MysteryDevice.getSDCardSize());
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }

    public static String getDeviceInfo(){
        JSONObject deviceInfo = getDeviceObject();
        return  deviceInfo.toString();
    }

    public static String getModel() {
        return android.os.Build.MODEL;
    }

    public static String getMac(Context context) {
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifi = manager.getConnectionInfo();
        if (wifi != null) {
            return wifi.getMacAddress();
        } else {
            return "";
        }
    }

    /**
     * Returns null without a ConnectivityManager, "WIFI" or "GPRS" for a connected Wi-Fi or mobile
     * network, and "NO_NET" when there is no connection or the type is anything else.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        } else {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    return "WIFI";
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return "GPRS";
                }
            }
            return "NO_NET";
        }
    }

    public static String getOSVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getCpuAbi() {
        return android.os.Build.CPU_ABI;
    }

    /**
     * Returns 1 if an su binary exists at either fixed path and 0 otherwise, including when the
     * check throws.
     */
    public static int getBroken() {
        boolean rooted;
        try {
            rooted = (new File("/system/bin/su").exists()) || (new File("/system/xbin/su").exists());
        } catch (Exception e) {
            rooted = false;
            e.printStackTrace();
        }
        return rooted?1:0;
    }

    public static int AndroidSDKVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    public static String getBrand() {
        return android.os.Build.BRAND;
    }

    public static String getImei(Context context){
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // A device with no phone radio returns "" before the permission is checked.
        if(tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE){// 无电话功能的设备
            return "";
        }
        try {
            // Without READ_PHONE_STATE the result is "". Any exception from getDeviceId also ends
            // in "".
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            return tm.getDeviceId();
        }catch (Exception e) {
            return "";
        }
    }

    public static long getTotalMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String memTotal;
        String memTotalField = null;
        BufferedReader reader = null;
        try {
            // Only the first line of /proc/meminfo is read, a line in the form "MemTotal:  3891200
            // kB".
            reader = new BufferedReader(new FileReader("/proc/meminfo"), 8);
            memTotal = reader.readLine();
            if (memTotal != null) {
                memTotalField = memTotal;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Takes the text between ':' and the first 'k' and trims it. For the line above that gives
        // "3891200", a value in kilobytes that is returned as a long.
        return Integer.parseInt(memTotalField.substring(memTotalField.indexOf(':') + 1, memTotalField.indexOf('k')).trim());
    }

    /**
     * Reports the space that is available, not the total, on the data partition in KiB as a
     * decimal string, or "" if StatFs fails.
     */
    public static String getRomSize() {
        String romSize = "";
        try {
            StatFs sf = new StatFs(Environment.getDataDirectory().getAbsolutePath());
            long blockSize = sf.getBlockSizeLong();
            long availCount = sf.getAvailableBlocksLong();
            // Bytes are divided by 1024. For example, 1000 free blocks of 4096 bytes give 4000.
            long romSpace = availCount * blockSize / 1024;
            romSize += romSpace;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return romSize;
    }

    public static String getSDCardSize() {
        String sdcard = "";
        // Returns "" when external storage is not mounted. Otherwise it works out free space in
        // KiB the same way as getRomSize.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
                long blockSize = sf.getBlockSizeLong();
                long availCount = sf.getAvailableBlocksLong();
                long freeSpace = availCount * blockSize / 1024;
                sdcard += freeSpace;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sdcard;
    }

    public static String getSystemName() {
        return "android";
    }
}
