package com.torrora.android.sdk.thirdlogin;

import android.app.Activity;

import standin.signin.SignInSdk;

/** Google login (open type 8). */
public class GoogleLogin extends SignInLogin {
    /** The connected sign-in client, once init has run. */
    public static SignInSdk apiClient;

    public GoogleLogin() {
        // Results with request code 9001 are taken as this login's.
        super("google", "8", 9001);
    }

    @Override
    public void init(Activity activity, LogoutCallback callback) {
        super.init(activity, callback);
        // Static and null until init runs; it is set after connect() has been called.
        apiClient = sdk();
    }
}
