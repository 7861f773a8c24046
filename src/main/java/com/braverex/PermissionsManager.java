/*
 * Checks and requests Android runtime permissions through the androidx compat helpers. init stores
 * a fallback activity that requestPermissions uses when the caller passes null, so init must run
 * before such a call. checkPermission uses only the activity it is given.
 */
package com.braverex;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks and requests for the game's activities; results come back to the
 * activity's own onRequestPermissionsResult.
 */
public class PermissionsManager {
    private static PermissionsManager sInstance;
    private Activity mActivity;

    public static PermissionsManager getInstance() {
        if (sInstance == null) {
            sInstance = new PermissionsManager();
        }
        return sInstance;
    }

    public void init(Activity activity) {
        mActivity = activity;
    }

    public boolean checkPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // No grant or denial comes back here; the system delivers the outcome to the chosen
        // activity's onRequestPermissionsResult along with requestCode.
        ActivityCompat.requestPermissions(activity != null ? activity : mActivity, permissions, requestCode);
    }
}
