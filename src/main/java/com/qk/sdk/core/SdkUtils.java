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
    public static String buildSign(HashMap<String, Object> mapValue) {
        if ((mapValue == null) || (mapValue.size() == 0)) return null;
        StringBuffer sbs = new StringBuffer();
        TreeMap<String, Object> tmTreeMap = new TreeMap<String, Object>();
        tmTreeMap.putAll(mapValue);
        Iterator<String> it = tmTreeMap.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            sbs.append(key).append("=").append(tmTreeMap.get(key)).append("&");
        }
        SegmentedKey sc = new SegmentedKey();
        String key = sc.assembleKey();
        String md5str = sbs.append(key).toString();
        return SdkUtils.md5Hex(md5str);
    }

    public static String md5Hex(String paramString) {
        MessageDigest localMessageDigest = null;
        try {
            localMessageDigest = MessageDigest.getInstance("MD5");
            localMessageDigest.reset();
            localMessageDigest.update(paramString.getBytes("UTF-8"));
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        byte[] arrayOfByte = localMessageDigest.digest();
        StringBuffer localStringBuffer = new StringBuffer();
        for (int i = 0; i < arrayOfByte.length; i++)
            if (Integer.toHexString(0xFF & arrayOfByte[i]).length() == 1) {
                localStringBuffer.append("0");
                localStringBuffer.append(Integer.toHexString(0xFF & arrayOfByte[i]));
            } else
                localStringBuffer.append(Integer.toHexString(0xFF & arrayOfByte[i]));
        return localStringBuffer.toString();
    }

    public static String aesEncrypt(String content, String key) throws Exception {
        byte[] byteRe = null;
        try {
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


    public static void fetchAsync(final Context context, final ResultCallback cb) {
        (TaskExecutor.getInstance()).execute(new Runnable() {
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

    public static void logThrowable(Throwable paramThrowable) {
        Log.d("qk.ad.sdk.su", "====printThrowableInfo begin====");
        StringWriter localStringWriter = new StringWriter();
        PrintWriter localPrintWriter = new PrintWriter(localStringWriter);
        paramThrowable.printStackTrace(localPrintWriter);
        Log.d("qk.ad.sdk.su", localStringWriter.toString());
        Log.d("qk.ad.sdk.su", "====printThrowableInfo end====");
    }

    public static String getMetaData(Activity ctx, String key) {
        String re = "";
        try {
            ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            String value = appInfo.metaData != null ? appInfo.metaData.getString(key) : "";
            re = value;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            re = "";
        }
        Log.d("qk.ad.sdk.su", "metaData = " + re);
        return re;
    }
}
