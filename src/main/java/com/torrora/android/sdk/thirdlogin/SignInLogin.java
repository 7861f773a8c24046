/*
 * Shared base for providers reached through SignInSdk. Each subclass fixes a provider name, an
 * open type and a request code. init stores the result callback and connects; login starts sign-in
 * with the request code, and onActivityResult routes only matching results back to the SDK. One
 * listener turns the sign-in outcome into callback.onSuccess or onCancel, tagged with this
 * provider's open type.
 */
package com.torrora.android.sdk.thirdlogin;

import android.app.Activity;
import android.content.Intent;

import standin.signin.SignInSdk;

/** A third-party login through the provider's sign-in SDK. */
public abstract class SignInLogin {
    private final String provider;
    private final String openType;
    /**
     * Tags the sign-in activity so onActivityResult can pick out this provider's results.
     */
    private final int requestCode;
    private LogoutCallback callback;
    private LogoutCallback logoutCallback;

    /**
     * Shared by login and onActivityResult, so both report through the same callback.
     */
    private final SignInSdk.Listener listener = new SignInSdk.Listener() {
        @Override
        public void onSignedIn(String accountId, String name, String token) {
            callback.onSuccess(openType, provider, accountId, name, token);
        }

        @Override
        public void onCancelled() {
            callback.onCancel();
        }
    };

    protected SignInLogin(String provider, String openType, int requestCode) {
        this.provider = provider;
        this.openType = openType;
        this.requestCode = requestCode;
    }

    protected SignInSdk sdk() {
        // Looked up by provider name on each call rather than stored.
        return SignInSdk.get(provider);
    }

    public void init(Activity activity, LogoutCallback callback) {
        this.callback = callback;
        sdk().connect();
    }

    public void setCallback(LogoutCallback callback) {
        this.callback = callback;
    }

    public void setLogoutCallback(LogoutCallback logoutCallback) {
        this.logoutCallback = logoutCallback;
    }

    public void login(Activity activity) {
        sdk().signIn(activity, requestCode, listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored, so several providers can share one
        // activity.
        if (requestCode == this.requestCode) {
            sdk().handleResult(resultCode, listener);
        }
    }

    public void logout() {
        sdk().signOut();
        // Optional: sign-out happens whether or not a logout callback is set.
        if (logoutCallback != null) {
            logoutCallback.onLogout();
        }
    }
}
