package com.torrora.android.sdk.service;

import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.model.UserInfo;

import java.util.Iterator;

import org.json.JSONObject;

/** The logged-in user of this process. */
public class AccountManager {
    private static final AccountManager sInstance = new AccountManager();
    /**
     * volatile, so a session set on the request thread is seen by readers on other threads.
     */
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
     * Takes the user from the server's answer ("uid", "username", "token", "isGuest", "fbUid",
     * "isBindEmail", "bindings");
     * without a token the current one stays. False when the answer has no uid or no token at all.
     */
    public boolean parseUserInfo(JSONObject data) {
        // A null answer is treated like one without a uid and gives false.
        String uid = data == null ? "" : data.optString("uid");
        // The current token is the fallback only when the "token" key is absent; a key that holds
        // "" fails below.
        String token = data == null ? "" : data.optString("token", userInfo == null ? "" : userInfo.getToken());
        if (uid.isEmpty() || token == null || token.isEmpty()) {
            return false;
        }
        QGUserData user = new QGUserData(uid, data.optString("username"), token,
                data.optBoolean("isGuest"), data.optString("fbUid"));
        user.setEmailBound(data.optBoolean("isBindEmail"));
        JSONObject bindings = data.optJSONObject("bindings");
        // Without a "bindings" object no bindings are added; each binding value is taken as a
        // string.
        for (Iterator<String> it = bindings == null ? null : bindings.keys(); it != null && it.hasNext(); ) {
            String openType = it.next();
            user.getBindings().put(openType, bindings.optString(openType));
        }
        // The whole session is replaced only on success; on false the old one stays.
        setUserInfo(new UserInfo(user));
        return true;
    }
}
