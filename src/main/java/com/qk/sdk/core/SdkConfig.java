package com.qk.sdk.core;

/** The ad reporter's settings, filled at SDK init. */
public class SdkConfig {
    /**
     * All of these stay empty, never null, until the SDK init fills them.
     */
    public static String gameVersionCode = "";
    public static String gameVersion = "";
    public static String adId = "";
    public static String productCode = "";
    /** The ad-report server's address (the manifest's server setting). */
    public static String reportUrl = "";
}
