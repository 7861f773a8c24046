/*
 * Provides MD5 hashing for request signs, plus the SDK and game version numbers sent with
 * requests.
 */
package com.torrora.android.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

/** Hashing (passwords, request signs) and the versions sent with every request. */
public class CryptoUtil {
    public static final int SDK_VERSION = 100;

    /** MD5 as 32 lower-case hex digits. */
    public static String hash(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            // UTF-8 keeps the digest of a string independent of the device charset.
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                // Masking gives the unsigned byte value and %02x pads it to two digits: byte -1
                // becomes "ff", and byte 10 becomes "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Failures are rethrown unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    public static int getSdkVersion() {
        return SDK_VERSION;
    }

    public static int getGameVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found reports version 0.
            return 0;
        }
    }
}
