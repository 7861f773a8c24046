/*
 * Keeps a process-wide SDK mode in a static field and copies six fixed key values from SdkKeys
 * into SdkSettings.
 */
package com.torrora.android.sdk.config;

import com.torrora.android.sdk.model.SdkSettings;
import com.torrora.android.sdk.utils.SdkKeys;

public class SdkConfig {
    
    private static int mode;

    /**
     * Stores the mode first, then overwrites all six settings; calling it again simply repeats
     * both steps.
     */
    public static void configure(int sdkMode) {
        setMode(sdkMode);
        SdkSettings.setKey1(SdkKeys.ColorResources.key1);
        SdkSettings.setKey2(SdkKeys.ColorResources.key2);
        SdkSettings.setKey3(SdkKeys.KeyValues.key3);
        SdkSettings.setKey4(SdkKeys.KeyValues.key4);
        SdkSettings.setKey5(SdkKeys.KeyValues.key5);
        SdkSettings.setKey6(SdkKeys.KeyValues.key6);
    }

    public static int getMode() {
        return mode;
    }

    public static void setMode(int sdkMode) {
        SdkConfig.mode = sdkMode;
    }
}
