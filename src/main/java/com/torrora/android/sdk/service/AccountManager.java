package com.torrora.android.sdk.service;

import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.model.UserInfo;

import org.json.JSONObject;

/** The logged-in user of this process. */
public class AccountManager {
    private static final AccountManager sInstance = new AccountManager();
    private volatile UserInfo userInfo;

    public static AccountManager getInstance() {
        return sInstance;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Takes the user from the server's answer ("uid", "username", "token", "isGuest", "fbUid");
     * without a token the current one stays. False when the answer has no uid or no token at all.
     */
    public boolean parseUserInfo(JSONObject data) {
        String uid = data == null ? "" : data.optString("uid");
        String token = data == null ? "" : data.optString("token", userInfo == null ? "" : userInfo.getToken());
        if (uid.isEmpty() || token == null || token.isEmpty()) {
            return false;
        }
        setUserInfo(new UserInfo(new QGUserData(uid, data.optString("username"), token,
                data.optBoolean("isGuest"), data.optString("fbUid"))));
        return true;
    }
}
