/*
 * Static helpers used by the reporting code. They cover request signing (sorted key=value pairs
 * plus the assembled key, hashed with MD5 to lowercase hex) and AES encryption with Base64 output.
 * They also cover package version and manifest meta-data lookups, an asynchronous fetch that
 * delivers its result to a ResultCallback, and stack-trace logging.
 */
package com.qk.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.util.Log;

import com.qk.sdk.callback.ResultCallback;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SdkUtils {
    /**
     * Returns null for a null or empty map. The TreeMap sorts the keys so the signature does not
     * depend on HashMap iteration order. For example, {b=2, a=1} becomes "a=1&b=2&" followed by
     * the key, and that string is hashed. Values are appended with their toString form, and a null
     * value appends "null".
     */
    public static String buildSign(HashMap<String, Object> mapValue) {
        if ((mapValue == null) || (mapValue.size() == 0)) return null;
        StringBuffer sbs = new StringBuffer();
        TreeMap<String, Object> tmTreeMap = new TreeMap<String, Object>();
        tmTreeMap.putAll(mapValue);
        Iterator<String> it = tmTreeMap.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            sbs.append(key).append("=").append(tmTreeMap.get(key)).append("&");
        }
        SegmentedKey sc = new SegmentedKey();
        String key = sc.assembleKey();
        String md5str = sbs.append(key).toString();
        return SdkUtils.md5Hex(md5str);
    }

    /**
     * Each byte is masked with 0xFF to get its unsigned value, and one-digit results get a leading
     * zero, so byte 0x0A becomes "0a". MD5's 16 bytes therefore always give 32 hex characters.
     */
    public static String md5Hex(String text) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(text.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] bytes = digest.digest();
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < bytes.length; i++)
            if (Integer.toHexString(0xFF & bytes[i]).length() == 1) {
                hex.append("0");
                hex.append(Integer.toHexString(0xFF & bytes[i]));
            } else
                hex.append(Integer.toHexString(0xFF & bytes[i]));
        return hex.toString();
    }

    public static String aesEncrypt(String content, String key) throws Exception {
        byte[] byteRe = null;
        try {
            // The key bytes come from the platform default charset and must be 16, 24 or 32 bytes
            // long for AES. ECB with PKCS5 padding yields a multiple of 16 bytes. Base64.DEFAULT
            // wraps lines and ends the output with a newline.
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");//"算法/模式/补码方式"
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            byteRe = cipher.doFinal(content.getBytes());
        } catch (Exception e) {
            System.out.println(e.toString());

        }
        String re = Base64.encodeToString(byteRe, Base64.DEFAULT);
        return re;
    }

    /**
     * Returns the integer versionCode as a string, or "" if the package lookup fails.
     */
    public static String getVersionCode(Context context) {
        String str = "";
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            str = pi.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        return str;
    }

    public static String getVersionName(Context context) {
        String str = "";
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            str = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        return str;
    }


    /**
     * The callback runs on the executor thread, not the main thread. It receives the HttpRequester
     * result, or "" when that call throws.
     */
    public static void fetchAsync(final Context context, final ResultCallback cb) {
        TaskExecutor.getInstance().execute(new Runnable() {
            public void run() {
                try {
                    String responseInfo = HttpRequester.fetch(context, cb);
                    cb.onResult(responseInfo);
                } catch (Exception e) {
                    cb.onResult("");
                    SdkUtils.logThrowable(e);
                }
            }
        });
    }

    public static void logThrowable(Throwable throwable) {
        Log.d("qk.ad.sdk.su", "====printThrowableInfo begin====");
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        Log.d("qk.ad.sdk.su", stringWriter.toString());
        Log.d("qk.ad.sdk.su", "====printThrowableInfo end====");
    }

    /**
     * Returns "" when the application has no meta-data bundle or the lookup fails.
     * Bundle.getString returns null when the key is missing.
     */
    public static String getMetaData(Activity ctx, String key) {
        String re = "";
        try {
            ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            re = appInfo.metaData != null ? appInfo.metaData.getString(key) : "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            re = "";
        }
        Log.d("qk.ad.sdk.su", "metaData = " + re);
        return re;
    }
}
