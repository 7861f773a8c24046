package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhotoContent;

/**
 * Stand-in for the Facebook SDK's share dialog: showing it starts the (absent) share screen for a
 * result; when the host forwards that result to the callback manager, the share is posted if a
 * Facebook account is signed in (a current, unexpired token), else it is cancelled.
 */
public class ShareDialog {
    public static final int REQUEST_CODE = 0xface + 1;
    private static int sPosts;
    private final Activity activity;
    private SharePhotoContent content;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                AccessToken token = AccessToken.getCurrentAccessToken();
                // A share is posted only with a current, unexpired token, else cancelled; the
                // SDK's share dialog does not require Facebook Login.
                if (resultCode == Activity.RESULT_OK && token != null && !token.isExpired()) {
                    Log.i("ShareDialog", "posted " + content.contentUrl + " for " + token.getUserId());
                    callback.onSuccess(new Sharer.Result("post-" + (++sPosts)));
                } else {
                    callback.onCancel();
                }
                return true;
            }
        });
    }

    public void show(SharePhotoContent content) {
        this.content = content;
        activity.startActivityForResult(new Intent("com.facebook.SHARE"), REQUEST_CODE);
    }
}
