package com.torrora.android.sdk.model;

import com.torrora.android.sdk.bean.QGUserData;

/** The logged-in user's session: the user and the platform token. */
public class UserInfo {
    private final QGUserData userData;

    public UserInfo(QGUserData userData) {
        this.userData = userData;
    }

    public QGUserData getUserData() { return userData; }
    /**
     * A session without a user gives a null token instead of throwing.
     */
    public String getToken() { return userData == null ? null : userData.getToken(); }
}
