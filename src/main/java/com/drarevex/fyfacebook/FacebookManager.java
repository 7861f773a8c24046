/*
 * Drives Facebook login through static state. init stores the activity, creates a CallbackManager
 * and registers a callback on the shared LoginManager that logs the user id and forwards success,
 * cancel or error to a FacebookLoginCallBack. ligin or login then open the login flow on the
 * stored activity. The activity's result must be passed to onActivityResult so the CallbackManager
 * can deliver the outcome. isLogin, getUserId and getToken read the SDK's current access token,
 * not anything stored here.
 */
package com.drarevex.fyfacebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONObject;

public class FacebookManager {

    static private CallbackManager sCallbackManager;
    static private Activity sActvity;
    static private String TAG = "fbManager";

    /**
     * Uses a default callback that only logs the user id on success and does nothing on cancel or
     * error.
     */
    static public void init(Activity activity){
        init(activity,new FacebookLoginCallBack() {
            @Override
            public void onFbLoginSuccess() {
                // Returns "" here if the current token is missing or expired.
                String uid = getUserId();
                Log.d(TAG, "onFbLoginSuccess: id:"+ uid);
            }

            @Override
            public void onFbLoginCancel() {
            }

            @Override
            public void onFbLoginError(String error) {
            }
        });
    }

    /**
     * Calling init again replaces the stored activity and CallbackManager. A null callBack is
     * allowed; results are then only logged.
     */
    static public void init(Activity activity, final FacebookLoginCallBack callBack){
        sActvity=activity;

        sCallbackManager=CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(sCallbackManager,
            new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    Log.d(TAG, "onFbLoginSuccess: ");

                    AccessToken accessToken =  loginResult.getAccessToken();

                    String id = accessToken.getUserId();

                    Log.d(TAG, "onFbLoginSuccess: id:"+ id);

                    if(null!= callBack) {
                        callBack.onFbLoginSuccess();
                    }
                }

                @Override
                public void onCancel() {
                    Log.d(TAG, "onFbLoginCancel: ");
                    if(null!= callBack) {
                        callBack.onFbLoginCancel();
                    }
                }

                @Override
                public void onError(FacebookException exception) {
                    Log.d(TAG, "onFbLoginError: "+exception.getMessage());
                    if(null!= callBack) {
                        callBack.onFbLoginError(exception.getMessage());
                    }
                }
            });
    }

    /**
     * Requests public_profile and email; the result comes from login, which always returns true.
     */
    static public boolean ligin(){
        Collection<String> permissions = new ArrayList();
        permissions.add("public_profile");
        permissions.add("email");
        return login(permissions);
    }

    static public boolean login(Collection<String> permissions){

        // true only means the login flow was started; the outcome arrives later through the
        // registered callback.
        LoginManager.getInstance().logInWithReadPermissions(sActvity,permissions);
        return true;
    }

    static public boolean loout(){
        LoginManager.getInstance().logOut();
        return true;
    }

    static public boolean isLogin(){
        AccessToken accessToken =AccessToken.getCurrentAccessToken();
        // A token that exists but is past its expiry counts as logged out.
        boolean isLoggedIn = (accessToken != null) && !accessToken.isExpired();
        return isLoggedIn;
    }

    static public String getUserId(){
        if(isLogin()) {
            return AccessToken.getCurrentAccessToken().getUserId();
        }
        // Returns an empty string rather than null when not logged in.
        return "";
    }

    static public String getToken(){
        if(isLogin()) {
            return AccessToken.getCurrentAccessToken().getToken();
        }
        return "";
    }

    //获取用户信息
    private static void getUserInfo(AccessToken accessToken){
        // Asks the Graph API for id, name, gender, picture and email of the token's user, and only
        // logs the JSON reply when the async request completes.
        Bundle requestBundle = new Bundle();
        requestBundle.putString("fields","id,name,gender,picture,email");
        GraphRequest request = GraphRequest.newMeRequest(accessToken,new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                Log.d(TAG, "getUserInfo:onCompleted: "+"obj->"+object.toString());
                Log.d(TAG, "getUserInfo:onCompleted: "+"response->"+response.toString());
            }
        });
        request.setParameters(requestBundle);
        request.executeAsync();
    }

    /**
     * Forwards the activity result to the CallbackManager created in init; without it the
     * registered login callback is not invoked.
     */
    static public void onActivityResult(int requestCode,int resultCode,Intent data){
        sCallbackManager.onActivityResult(requestCode,resultCode,data);
    }
}
