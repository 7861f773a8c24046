/*
 * Captures the values that identify the device, the app build and the session at one moment as a
 * read-only snapshot. create fills every field from CryptoUtil, DeviceIdentity, the
 * QuickGameSDKImpl singleton and the current login, and the getters only read the values back.
 * toString logs the snapshot with the token masked.
 */
package com.torrora.android.sdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.qk.device.id.DeviceIdentity;
import com.torrora.android.sdk.QuickGameSDKImpl;
import com.torrora.android.sdk.service.AccountManager;

public class DeviceInfo {
    private int sdkVersion;
    private int gameVersion;
    private String deviceId;
    private String serialNum;
    private String devIdShort;
    private int platform;
    private String productCode;
    private String channelCode;
    private String token;
    /**
     * Creation time in epoch milliseconds, which also seeds the fallback token.
     */
    private long time;

    public int getSdkVersion() {
        return sdkVersion;
    }

    public int getGameVersion() {
        return gameVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getPlatform() {
        return platform;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getToken() {
        return token;
    }

    public long getTime() {
        return time;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public String getDevIdShort() {
        return devIdShort;
    }

    public static DeviceInfo create(Context context) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.sdkVersion = CryptoUtil.getSdkVersion();
        deviceInfo.gameVersion = CryptoUtil.getGameVersion(context);
        deviceInfo.serialNum = DeviceIdentity.getInstance().getSerialNum(context);
        deviceInfo.devIdShort = DeviceIdentity.getInstance().getDevIdShort(context);
        deviceInfo.deviceId =  DeviceIdentity.getInstance().getDeviceId(context);
        // Fixed for every instance; no other value is ever assigned.
        deviceInfo.platform = 1;
        deviceInfo.productCode = QuickGameSDKImpl.getInstance().getProductCode();
        deviceInfo.channelCode = QuickGameSDKImpl.getInstance().getChannelCode();
        deviceInfo.time = System.currentTimeMillis();
        // A logged-in user's token is used when present. With no user, or a user whose token is
        // null or empty, the token becomes CryptoUtil.hash of the creation time in decimal: a time
        // of 123456 hashes the string "123456".
        if (AccountManager.getInstance().getUserInfo() != null) {
            deviceInfo.token = AccountManager.getInstance().getUserInfo().getToken();
        }
        if(TextUtils.isEmpty(deviceInfo.token)) {
            deviceInfo.token = CryptoUtil.hash(deviceInfo.time + "");
        }
        // The serial number and short id are logged again on their own lines after the full
        // snapshot.
        Log.d("quickgameservice","deviceInfo="+deviceInfo.toString());
        Log.d("quickgameservice","serialNum="+deviceInfo.serialNum);
        Log.d("quickgameservice","devIDShort="+deviceInfo.devIdShort);
        return deviceInfo;
    }

    @Override
    public String toString() {
        // The token prints as "***" when it has content and as its raw value only when it is null
        // or empty, so a real token does not reach the log. serialNum and devIdShort are printed
        // without quotes.
        return "QGDeviceInfo{" +
                "sdkVersion=" + sdkVersion +
                ", gameVersion=" + gameVersion +
                ", deviceId='" + deviceId + '\'' +
                ", serialNum=" + serialNum +
                ", devIDShort=" + devIdShort +
                ", platform=" + platform +
                ", productCode='" + productCode + '\'' +
                ", channelCode='" + channelCode + '\'' +
                ", token='" + (TextUtils.isEmpty(token) ? token : "***") + '\'' +
                ", time=" + time +
                '}';
    }
}
