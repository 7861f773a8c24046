/*
 * Requests runtime permissions for a callback's target Activity or Fragment and reports the
 * outcome through that callback. A request first checks which permissions are not yet granted;
 * when none are missing, or the platform is below API 23, onGranted fires at once, and otherwise
 * the target is asked to request only the missing ones. The target's own permission-result
 * callback must then pass the platform's answer to onRequestPermissionsResult, which folds the
 * per-permission states into one onGranted or onDenied.
 */
package com.torrora.android.sdk.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.fragment.app.Fragment;

import com.torrora.android.sdk.QuickGameManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限辅助处理类
 */
public class PermissionUtils {

    public static void requestPermissions(PermissionCallback callback, int permissionRequestCode, String... permissions) {
        doRequestPermissions(callback, permissionRequestCode, permissions);
    }

    private static void doRequestPermissions(PermissionCallback callback, int permissionRequestCode, String... permissions) {
        //SDK小于23直接回调，告诉成功
        if (!isRuntimePermissionSupported()) {
            // Below API 23 permissions are granted at install time, so there is nothing to ask.
            callback.onGranted(permissionRequestCode);
            return;
        }

        //得到没有被允许的权限做请求询问
        List<String> needPermission = getDeniedPermissions(getActivity(callback.getTarget()), permissions);
        // Example: asking for camera and storage with camera already granted requests storage
        // alone; with both granted, onGranted fires without any prompt.
        if (needPermission.size() > 0) {

            if (callback.getTarget() instanceof Activity) {
                ((Activity) callback.getTarget()).requestPermissions(needPermission.toArray(new String[needPermission.size()]), permissionRequestCode);
            } else if (callback.getTarget() instanceof Fragment) {
                ((Fragment) callback.getTarget()).requestPermissions(needPermission.toArray(new String[needPermission.size()]), permissionRequestCode);
            } else {
                throw new IllegalArgumentException(callback.getTarget().getClass().getName() + " is not supported!");
            }

        } else {
            callback.onGranted(permissionRequestCode);
        }
    }

    /**
     * 权限请求回调处理方法，需放传递过来的activity或fragment中权限请求回调方法中
     *
     * @param permissionCallback     权限回调
     * @param requestCode            请求码
     * @param permissions            权限集合
     * @param permissionResultStates 权限结果
     */
    public static void onRequestPermissionsResult(PermissionCallback permissionCallback, int requestCode, String[] permissions, int[] permissionResultStates) {
        // Only results for the SDK's request code are handled; any other code produces no
        // callback at all.
        if (requestCode == QuickGameManager.PERMISSION_REQUEST_CODE) {
            List<String> deniedPermissions = new ArrayList<>();

            // Reads states and permissions by the same index, relying on the platform delivering
            // both arrays in matching order and length.
            for (int i = 0; i < permissionResultStates.length; i++) {
                if (permissionResultStates[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permissions[i]);
                }
            }

            // One refusal is enough to report onDenied; an empty result, as when the request is
            // interrupted, counts as denied.
            if (deniedPermissions.size() > 0 || permissionResultStates.length == 0) {
                permissionCallback.onDenied(requestCode);
            } else {
                permissionCallback.onGranted(requestCode);
            }
        }
    }

    /**
     * 判断构建版本大于等于23才会有运行时权限
     */
    public static boolean isRuntimePermissionSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 查看没有被允许的权限
     */
    public static List<String> getDeniedPermissions(Activity act, String... permissions) {
        List<String> needPermission = new ArrayList<>();
        for (String permission : permissions) {
            // checkSelfPermission exists only from API 23, which is why the request path checks
            // isRuntimePermissionSupported before reaching here.
            if (act.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                needPermission.add(permission);
            }
        }
        return needPermission;
    }

    /**
     * Returns null for null, for a Fragment not attached to an Activity, and for any other type.
     */
    public static Activity getActivity(Object context) {
        if (context == null) {
            return null;
        } else if (context instanceof Fragment) {
            return ((Fragment) context).getActivity();
        } else if (context instanceof Activity) {
            return (Activity) context;
        }
        return null;
    }
}
