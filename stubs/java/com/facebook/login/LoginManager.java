package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * Stand-in for the Facebook SDK's login manager. A login starts the (absent) Facebook login screen
 * for a result; when the host forwards that result to the callback manager, the login succeeds
 * with the account handed in by setAccount (a test's or a run's own call), else it is cancelled.
 */
public class LoginManager {
    public static final int REQUEST_CODE = 0xface;
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    private static LoginManager sInstance;
    private String accountUserId;
    private String accountToken;

    public static LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    /** The account that the next login signs in with; null makes logins cancel. */
    public void setAccount(String userId, String token) {
        accountUserId = userId;
        accountToken = token;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK && accountUserId != null) {
                    // Never expires, unlike real tokens.
                    AccessToken token = new AccessToken(accountToken, accountUserId, Long.MAX_VALUE);
                    AccessToken.setCurrentAccessToken(token);
                    callback.onSuccess(new LoginResult(token));
                } else {
                    callback.onCancel();
                }
                return true;
            }
        });
    }

    /**
     * The permissions are ignored; only the request code leads to the result.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(ACTION_LOGIN), REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
