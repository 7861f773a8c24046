/*
 * Runs account operations for the logged-in user against the server through ApiRequests: fetching
 * profile data, linking and unlinking third-party accounts, changing the password and fetching the
 * code returned by the viewMigCode request. Each request body is built by RequestBuilder from a
 * parameter map plus the service. Each public method wraps its network call in a Runnable handed
 * to service.runTask, so the method returns before the request completes. The outcome comes back
 * only as a broadcast from the service, and its action string names the operation. All five read
 * the current user from the AccountManager singleton and stop with an error broadcast when there
 * is no user or no user data. Server replies are read as a boolean "result" plus a "data" object
 * on success or an "error" object on failure.
 */
package com.torrora.android.sdk.service.user;

import android.os.Binder;
import android.text.TextUtils;
import android.util.Log;

import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.network.ApiRequests;
import com.torrora.android.sdk.network.RequestBuilder;
import com.torrora.android.sdk.model.UserInfo;
import com.torrora.android.sdk.service.AccountManager;
import com.torrora.android.sdk.service.QuickGameSdkService;
import com.torrora.android.sdk.thirdlogin.FacebookLogin;
import com.torrora.android.sdk.thirdlogin.GoogleLogin;
import com.torrora.android.sdk.thirdlogin.LogoutCallback;
import com.torrora.android.sdk.utils.CryptoUtil;
import com.torrora.android.sdk.utils.SdkKeys;
import com.torrora.android.sdk.utils.log.QGLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterBinder extends Binder {

    /**
     * Runs the queued tasks, supplies the request context and string resources, and sends every
     * result broadcast.
     */
    private QuickGameSdkService service;

    public UserCenterBinder(QuickGameSdkService service) {
        this.service = service;
    }

    /**
     * Checks for a logged-in user synchronously, so a missing user is reported before any task is
     * queued. The runnable reads the uid from AccountManager again when it runs, and if the user
     * was cleared in between, the resulting exception lands in the catch and produces the same
     * GET_USERINFO_ERROR broadcast.
     */
    public void getUserInfo() {
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        if(userInfo == null || userInfo.getUserData() == null){
            sendError("com.torrora.android.sdk.GET_USERINFO_ERROR", null);
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("uid", AccountManager.getInstance().getUserInfo().getUserData().getUid());
                    JSONObject jsonResult = ApiRequests.getUserInfo(RequestBuilder.build(service, params));
                    Log.d("QGUserCenterBinder", "userInfoResult======" + jsonResult.toString());
                    // The success broadcast carries no payload and is sent only when parseUserInfo
                    // returns true for the "data" object. A false return is reported under the
                    // same error action as a refused request.
                    if (jsonResult.getBoolean("result")) {
                        JSONObject data = jsonResult.getJSONObject("data");
                        boolean parseSuccess = AccountManager.getInstance().parseUserInfo(data);
                        if (parseSuccess) {
                            service.sendResultBroadcast("com.torrora.android.sdk.GET_USERINFO", true, null);
                        } else {
                            QGLog.e("QGUserCenterBinder", "Parse User Info Error");
                            sendError("com.torrora.android.sdk.GET_USERINFO_ERROR", null);
                        }
                    } else {
                        // Passing the whole reply lets sendError take the server's message from
                        // its "error" object.
                        sendError("com.torrora.android.sdk.GET_USERINFO_ERROR", jsonResult);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception is reported with the default error text. This covers a reply
                    // without "result", a successful reply without "data", or a null user at run
                    // time.
                    sendError("com.torrora.android.sdk.GET_USERINFO_ERROR", null);
                }
            }
        };

        service.runTask(runnable);
    }

    /**
     * All five arguments are sent as request parameters along with the current uid. The outcome is
     * broadcast on THIRD_LOGIN_BIND with a JSON string payload: the server's "data" object on
     * success, or its "error" object on a refused bind. When there is no user, no user data, or an
     * exception, the payload is a local error object with id 0 and an empty message.
     */
    public void bindThirdLogin(final String openId, final String name, final String openType, final String accessToken, final String appToken) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Unlike getUserInfo, the login check runs inside the task, so even the
                // missing-user error is delivered asynchronously.
                if (AccountManager.getInstance().getUserInfo() == null) {
                    JSONObject error = new JSONObject();
                    try {
                        error.put("id", 0);
                        error.put("message", "");
                        service.sendResultBroadcast("com.torrora.android.sdk.THIRD_LOGIN_BIND", false, error.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // Read once after the null check so the request uses the same user whose data is
                // checked next.
                UserInfo userInfo = AccountManager.getInstance().getUserInfo();
                if (userInfo.getUserData() == null) {
                    JSONObject error = new JSONObject();
                    try {
                        error.put("id", 0);
                        error.put("message", "");
                        service.sendResultBroadcast("com.torrora.android.sdk.THIRD_LOGIN_BIND", false, error.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                try {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("uid", userInfo.getUserData().getUid());
                    params.put("userOpenId", openId);
                    params.put("otherAccountName", name);
                    params.put("openType", openType);
                    params.put("access_token",accessToken);
                    params.put("appToken", appToken);

                    JSONObject jsonResult = ApiRequests.bindOtherSdk(RequestBuilder.build(service, params));
                    boolean result = jsonResult.getBoolean("result");
                    Log.d("QGUserCenterBinder", jsonResult.toString());
                    if (result) {
                        service.sendResultBroadcast("com.torrora.android.sdk.THIRD_LOGIN_BIND", result, jsonResult.getJSONObject("data").toString());
                    } else {
                        // The error broadcast goes out first, and then the provider session
                        // matching openType is ended: "8" logs out through GoogleLogin and "6"
                        // through FacebookLogin. Other types get only the broadcast, and both
                        // logout callbacks only log.
                        service.sendResultBroadcast("com.torrora.android.sdk.THIRD_LOGIN_BIND", result, jsonResult.getJSONObject("error").toString());
                        //google 退出
                        if ("8".equals(openType)) {
                            Log.d("QGUserCenterBinder","绑定Google失败");
                            GoogleLogin googleLogin = new GoogleLogin();
                            googleLogin.setLogoutCallback(new LogoutCallback() {
                                @Override
                                public void onLogout() {
                                    Log.e("QGUserCenterBinder", "google logout");
                                }
                            });
                            googleLogin.logout();
                        }
                        //facebook 退出
                        if ("6".equals(openType)) {
                            Log.d("QGUserCenterBinder","绑定facebook失败");
                            FacebookLogin facebookLogin = new FacebookLogin();
                            facebookLogin.setLogoutCallback(new LogoutCallback() {
                                @Override
                                public void onLogout() {
                                    Log.e("QGUserCenterBinder", "facebook logout");
                                }
                            });
                            facebookLogin.logout();
                        }
                    }
                } catch (Exception e) {
                    // Reached on JSON errors such as a reply without "result", or a successful
                    // reply with no "data" object. The fallback payload matches the one sent for a
                    // missing user.
                    JSONObject error = new JSONObject();
                    try {
                        error.put("id", 0);
                        error.put("message", "");
                        service.sendResultBroadcast("com.torrora.android.sdk.THIRD_LOGIN_BIND", false, error.toString());
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }
            }
        };
        service.runTask(runnable);
    }

    /**
     * The accessToken argument is sent under the "userOpenId" key and openType under "openType".
     * Results go out on THIRD_LOGIN_UNBIND with the same three payload shapes as bindThirdLogin,
     * but a refused unbind triggers no provider logout.
     */
    public void unbindThirdLogin(final String accessToken, final String openType) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Log.d("QGUserCenterBinder", "unBindThirdLogin");
                if (AccountManager.getInstance().getUserInfo() == null) {
                    JSONObject error = new JSONObject();
                    try {
                        error.put("id", 0);
                        error.put("message", "");
                        service.sendResultBroadcast("com.torrora.android.sdk.THIRD_LOGIN_UNBIND", false, error.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                if (AccountManager.getInstance().getUserInfo().getUserData() == null) {
                    JSONObject error = new JSONObject();
                    try {
                        error.put("id", 0);
                        error.put("message", "");
                        service.sendResultBroadcast("com.torrora.android.sdk.THIRD_LOGIN_UNBIND", false, error.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // Taken after both null checks so the request uses the user data that passed them.
                QGUserData userData = AccountManager.getInstance().getUserInfo().getUserData();
                try {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("uid", userData.getUid());
                    params.put("userOpenId", accessToken);
                    params.put("openType", openType);
                    JSONObject jsonResult = ApiRequests.unbindOtherInfo(RequestBuilder.build(service, params));
                    boolean result = jsonResult.getBoolean("result");
                    if (result) {
                        service.sendResultBroadcast("com.torrora.android.sdk.THIRD_LOGIN_UNBIND", result, jsonResult.getJSONObject("data").toString());
                    } else {
                        service.sendResultBroadcast("com.torrora.android.sdk.THIRD_LOGIN_UNBIND", result, jsonResult.getJSONObject("error").toString());
                    }
                } catch (Exception e) {
                    JSONObject error = new JSONObject();
                    try {
                        error.put("id", 0);
                        error.put("message", "");
                        service.sendResultBroadcast("com.torrora.android.sdk.THIRD_LOGIN_UNBIND", false, error.toString());
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }
            }
        };
        service.runTask(runnable);
    }

    /**
     * Both passwords are passed through CryptoUtil.hash, so only the hashed forms are sent as
     * oldPassword and newPassword. A missing user or user data, a refused change and any exception
     * all end in MODIYF_PASSWORD error broadcasts. Success instead uses sendStatus with true.
     */
    public void changePassword(final String oldPsw, final String newPsw) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (AccountManager.getInstance().getUserInfo() == null) {
                    sendError("com.torrora.android.sdk.MODIYF_PASSWORD", null);
                    return;
                }
                QGUserData userData = AccountManager.getInstance().getUserInfo().getUserData();
                if (userData == null) {
                    sendError("com.torrora.android.sdk.MODIYF_PASSWORD", null);
                    return;
                }
                try {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("uid", userData.getUid());
                    params.put("oldPassword", CryptoUtil.hash(oldPsw));
                    params.put("newPassword", CryptoUtil.hash(newPsw));
                    JSONObject jsonResult = ApiRequests.changePassword(RequestBuilder.build(service, params));
                    boolean result = jsonResult.getBoolean("result");
                    if (result) {
                        service.sendStatus("com.torrora.android.sdk.MODIYF_PASSWORD", true);
                    } else {
                        // A refused change produces two error broadcasts on the same action. The
                        // first carries this fixed English text, and the second carries the
                        // server's message, or the default text, through sendError. A listener
                        // reacting to each broadcast therefore sees both.
                        String errMsg = "You have changed the password. Please try again next time when you login to the game.";
                        service.sendErrorBroadcast("com.torrora.android.sdk.MODIYF_PASSWORD", errMsg);
                        sendError("com.torrora.android.sdk.MODIYF_PASSWORD", jsonResult);
                    }
                } catch (Exception e) {
                    // Exceptions, such as a reply without "result", send only the default-text
                    // error and not the fixed message.
                    sendError("com.torrora.android.sdk.MODIYF_PASSWORD", null);
                }
            }
        };
        service.runTask(runnable);
    }

    /**
     * Like getUserInfo, this rejects a missing user before queueing. Success and failure use
     * different actions: GET_CDKEY_SUCCESS carries the "data" object and GET_CDKEY_FAIL carries
     * the "error" object, each as a JSON string.
     */
    public void getCdKey() {
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        if(userInfo == null || userInfo.getUserData() == null){
            sendError("com.torrora.android.sdk.GET_CDKEY_FAIL", null);
            return;
        }
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                try {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("uid", AccountManager.getInstance().getUserInfo().getUserData().getUid());
                    JSONObject json_result = ApiRequests.viewMigCode(RequestBuilder.build(service, params));
                    Log.d("QGUserCenterBinder", "cdkeyResult=" + json_result.toString());
                    boolean result = json_result.getBoolean("result");
                    json_result.optJSONObject("data");
                    if (result) {
                        // If the reply reports success but has no "data" object, getJSONObject
                        // throws and the catch sends GET_CDKEY_FAIL with the default text instead.
                        service.sendResultBroadcast("com.torrora.android.sdk.GET_CDKEY_SUCCESS", result, json_result.getJSONObject("data").toString());
                    } else {
                        service.sendResultBroadcast("com.torrora.android.sdk.GET_CDKEY_FAIL", result, json_result.getJSONObject("error").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sendError("com.torrora.android.sdk.GET_CDKEY_FAIL", null);
                }
            }
        };
        service.runTask(runnable);
    }

    /*
     * Sends the server's error message, or the default one when there is none.
     * */
    private void sendError(String action, JSONObject jsonError) {
        // Stays null unless the reply has an "error" object holding a string "message".
        String result = null;
        // For example, {"result":false,"error":{"message":"Bad uid"}} yields "Bad uid", while
        // {"result":false} or a null reply leaves result null.
        if (jsonError != null && jsonError.has("error")) {
            try {
                JSONObject errorObject = jsonError.getJSONObject("error");
                result = errorObject.getString("message");
            } catch (JSONException e) {
                result = service.getString(SdkKeys.ResourceIds.defaultError);
            }
        }
        // Also replaces a server message that is present but empty, so a blank text is not
        // broadcast in its place.
        if (TextUtils.isEmpty(result)) {
            result = service.getString(SdkKeys.ResourceIds.defaultError);
        }
        service.sendErrorBroadcast(action, result);
    }

}
