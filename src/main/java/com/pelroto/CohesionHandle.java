/*
 * Declares the native entry points behind CohesionAgent; each checkpoint takes one string and
 * returns an int. The native library must already be loaded, or any call throws
 * UnsatisfiedLinkError.
 */
package com.pelroto;

public class CohesionHandle {

    public static native int appInit();

    public static native int appSplashBefore(String value);
    public static native int appSplashLater(String value);

    public static native int appLoadingBefore(String value);
    public static native int appLoadingLater(String value);

    public static native int appSdkInitBefore(String value);
    public static native int appSdkInitLater(String value);

    public static native int appSdkRegisterBefore(String value);
    public static native int appSdkRegisterLater(String value);

    public static native int appSelectRole(String value);
    public static native int appEnterMainScene(String value);

    public static native int appChongqian(String value);

    public static native boolean isCohesionEnabled();

}
