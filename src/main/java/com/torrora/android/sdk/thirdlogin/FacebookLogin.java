/*
 * Runs Facebook login through the Facebook SDK's LoginManager and turns the result into
 * LogoutCallback calls with open type "6". init must run before login and onActivityResult, since
 * it creates the CallbackManager that the host activity's results are forwarded to. The result
 * then reaches the callback set through setCallback. logout signs out of Facebook and informs the
 * separate logout callback.
 */
package com.torrora.android.sdk.thirdlogin;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

/** Facebook login (open type 6) through the Facebook SDK. */
public class FacebookLogin {
    /**
     * Receives login outcomes, so it must be set before a login result arrives.
     */
    private LogoutCallback callback;
    private LogoutCallback logoutCallback;
    private CallbackManager callbackManager;

    public void setCallback(LogoutCallback callback) {
        this.callback = callback;
    }

    public void setLogoutCallback(LogoutCallback logoutCallback) {
        this.logoutCallback = logoutCallback;
    }

    public void init() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                AccessToken token = result.getAccessToken();
                // The Facebook user id is passed as both the open id and the name.
                callback.onSuccess("6", "facebook", token.getUserId(), token.getUserId(), token.getToken());
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onError(FacebookException error) {
                callback.onFailed(error.getMessage());
            }
        });
    }

    public void login(Activity activity) {
        // Asks for the public profile and email read permissions; the result returns through the
        // activity's onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Must be called from the host activity's onActivityResult, or the registered callback
        // never fires.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void logout() {
        LoginManager.getInstance().logOut();
        // Optional: logout still signs out when no logout callback is set.
        if (logoutCallback != null) {
            logoutCallback.onLogout();
        }
    }
}
