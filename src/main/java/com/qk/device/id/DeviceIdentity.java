package com.qk.device.id;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/** The device identifiers that the SDK sends: serial, a short id built from the build fields, and a device id. */
public class DeviceIdentity {
    private static final DeviceIdentity sInstance = new DeviceIdentity();

    public static DeviceIdentity getInstance() {
        return sInstance;
    }

    public String getSerialNum(Context context) {
        // The context is not used.
        return Build.SERIAL;
    }

    public String getDevIdShort(Context context) {
        // String concatenation from the left appends each digit instead of adding them. For
        // example, a BOARD of 12 characters gives 2 and a BRAND of 7 gives 7. The result is always
        // "35" plus six digits.
        return "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.DEVICE.length() % 10
                + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
    }

    /** ANDROID_ID, else an id made once and kept in the app's preferences. */
    public synchronized String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or empty ANDROID_ID falls through to the stored id.
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences prefs = context.getSharedPreferences("qk_device", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            // This gives 32 hex characters. synchronized keeps two threads of this process from
            // each creating and storing a different id before apply() is written.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
