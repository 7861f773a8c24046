/*
 * Reports a permission request's outcome and supplies the Activity or Fragment making it.
 */
package com.torrora.android.sdk.permission;

/**
 * 权限回调
 */
public interface PermissionCallback<T> {

    /**
     * 全部权限被允许回调
     */
    void onGranted(int requestCode);

    /**
     * 部分或全部权限没有被允许改回调
     */
    void onDenied(int requestCode);

    T getTarget();

}
