/*
 * Exposes the SDK to the game as one shared instance that forwards most of the work to
 * QuickGameSDKImpl and to screen activities. init hands the key and callback to QuickGameSDKImpl,
 * and login, pay and the user center each start their own activity. Before starting its screen,
 * pay stores the order, role and callback on QuickGameSDKImpl. Role info is kept here for other
 * screens and sent from a background thread. The lifecycle methods drive the Google Play billing
 * helper's query, stop and release.
 */
package com.torrora.android.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.qk.sdk.core.EventReporter;
import com.torrora.android.sdk.activity.LoginActivity;
import com.torrora.android.sdk.activity.PayActivity;
import com.torrora.android.sdk.activity.UserCenterActivity;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.billing.GooglePlayHelper;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.model.QGUserHolder;
import com.torrora.android.sdk.model.UserInfo;
import com.torrora.android.sdk.network.ApiRequests;
import com.torrora.android.sdk.network.RequestBuilder;
import com.torrora.android.sdk.permission.PermissionCallback;
import com.torrora.android.sdk.permission.PermissionUtils;
import com.torrora.android.sdk.service.AccountManager;
import com.torrora.android.sdk.thirdlogin.FacebookLogin;
import com.torrora.android.sdk.thirdlogin.GoogleLogin;
import com.torrora.android.sdk.thirdlogin.LineLogin;
import com.torrora.android.sdk.thirdlogin.NaverLogin;
import com.torrora.android.sdk.thirdlogin.TwitterManager;
import com.torrora.android.sdk.thirdlogin.VkLogin;

import java.util.HashMap;

/** The SDK's facade for the game: init, login, logout, role info, tracking and the activity lifecycle. */
public class QuickGameManager {
    private static final String TAG = "QuickGameManager";
    /**
     * Request code of the storage permission request made in onCreate.
     */
    public static final int PERMISSION_REQUEST_CODE = 9999;
    private static final QuickGameManager sInstance = new QuickGameManager();
    /**
     * The last role passed to submitRoleInfo or updateRoleInfo; it is stored even when sending is
     * skipped, and getRoleInfo hands it to screens such as the gift screen.
     */
    private QGRoleInfo roleInfo;
    /**
     * Kept from onCreate so that onRequestPermissionsResult can route the result back to the same
     * callback; it stays null until onCreate has run.
     */
    private PermissionCallback<Activity> storagePermission;

    /**
     * Registered through init; onInitFinished is posted to the main thread, while logout calls
     * onLogout directly on the caller's thread.
     */
    public interface SDKCallback {
        void onInitFinished(boolean isSuccess);

        void onLoginFinished(QGUserData userData, QGUserHolder holder);

        void onLogout();
    }

    public interface QGUserBindCallback {
        void onBindInfoChanged(String uid, boolean bindEmail, boolean bindFacebook, boolean bindGoogle,
                               boolean bindNaver, boolean bindTwitter, boolean bindLine);

        void onexitUserCenter();
    }

    /**
     * Stored on QuickGameSDKImpl by pay; each method receives the order id and order number, plus
     * either the extras or a message.
     */
    public interface QGPaymentCallback {
        void onPaySuccess(String orderId, String orderNo, String extrasParams);

        void onPayFailed(String orderId, String orderNo, String msg);

        void onPayCancel(String orderId, String orderNo, String msg);
    }

    public static QuickGameManager getInstance() {
        return sInstance;
    }

    public void init(Activity activity, String key, SDKCallback callback) {
        QuickGameSDKImpl.getInstance().init(activity, key, callback);
    }

    /**
     * Starts checking the store for purchases not yet delivered, and asks for storage, which keeps
     * the saved account on the device (PrefsStore).
     */
    public void onCreate(final Activity activity) {
        GooglePlayHelper.getInstance(activity).init(activity);
        // The callback's target is the activity passed in here, so the request and its result are
        // tied to that activity.
        storagePermission = new PermissionCallback<Activity>() {
            @Override
            public void onGranted(int requestCode) {
                Log.d(TAG, "storage granted");
            }

            @Override
            public void onDenied(int requestCode) {
                Log.d(TAG, "storage denied");
            }

            @Override
            public Activity getTarget() {
                return activity;
            }
        };
        // Storage is requested on each onCreate call, and the result comes back through
        // onRequestPermissionsResult below.
        PermissionUtils.requestPermissions(storagePermission, PERMISSION_REQUEST_CODE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void setShowFloatDialog(boolean show) {
        QuickGameSDKImpl.getInstance().showFloatDialog = show;
    }

    public void setUserBindCallback(QGUserBindCallback callback) {
        QuickGameSDKImpl.getInstance().userBindCallback = callback;
    }

    public void login(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    /**
     * Logs out every third-party login the SDK supports, whichever one the player used, then
     * notifies the game; init must have run first, because the callback comes from it.
     */
    public void logout(Activity activity) {
        AccountManager.getInstance().setUserInfo(null);
        new FacebookLogin().logout();
        new GoogleLogin().logout();
        new NaverLogin().logout();
        new TwitterManager().logout();
        new LineLogin().logout();
        new VkLogin().logout();
        QuickGameSDKImpl.getInstance().getSdkCallback().onLogout();
    }

    /** Opens the pay screen for the order; the outcome reaches the callback. */
    public void pay(Activity activity, QGOrderInfo orderInfo, QGRoleInfo roleInfo, QGPaymentCallback callback) {
        // These three fields are what the pay screen works on, so they are set before the activity
        // starts; a second pay call replaces them.
        QuickGameSDKImpl sdk = QuickGameSDKImpl.getInstance();
        sdk.orderInfo = orderInfo;
        sdk.orderRoleInfo = roleInfo;
        sdk.paymentCallback = callback;
        activity.startActivity(new Intent(activity, PayActivity.class));
    }

    public void enterUserCenter(Activity activity) {
        activity.startActivity(new Intent(activity, UserCenterActivity.class));
    }

    public QGUserData getUser() {
        UserInfo info = AccountManager.getInstance().getUserInfo();
        // Null when AccountManager holds no user info.
        return info == null ? null : info.getUserData();
    }

    public QGRoleInfo getRoleInfo() {
        return roleInfo;
    }

    /** Stores the role on the platform server. */
    public void submitRoleInfo(String roleId, QGRoleInfo info) {
        // Only the platform server is updated; no ad report is sent, and isCreate is sent as
        // false.
        roleInfo = info;
        sendRoleInfo(info, false, false);
    }

    /** Stores the role on the platform server and reports it, as created or updated. */
    public void updateRoleInfo(boolean isCreate, QGRoleInfo info) {
        roleInfo = info;
        sendRoleInfo(info, isCreate, true);
    }

    /**
     * Both role entry points end here. Nothing is sent without a logged-in user and a role.
     * Otherwise a new thread sends the platform request and, when report is set, the ad report as
     * well.
     */
    private void sendRoleInfo(final QGRoleInfo info, final boolean isCreate, final boolean report) {
        final QGUserData user = getUser();
        if (user == null || info == null) {
            Log.e(TAG, "role info needs a logged-in user");
            return;
        }
        // The network calls block, so they run on a separate named thread; the answer is only
        // logged, and the game gets no callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("uid", user.getUid());
                // Sent as a number, so updateRoleInfo(true, ...) produces isCreate=1.
                params.put("isCreate", isCreate ? 1 : 0);
                params.put("roleId", info.getRoleId());
                params.put("roleName", info.getRoleName());
                params.put("roleLevel", info.getRoleLevel());
                params.put("serverId", info.getServerId());
                params.put("serverName", info.getServerName());
                params.put("vipLevel", info.getVipLevel());
                params.put("roleBalance", info.getRoleBalance());
                params.put("partyName", info.getRolePartyName());
                // Builds the request with QuickGameSDKImpl's application context, which init set.
                Log.d(TAG, "setGameRoleInfo " + ApiRequests.setGameRoleInfo(RequestBuilder.build(QuickGameSDKImpl.getInstance().getContext(), params)));
                if (report) {
                    // Each role field passes through text(), so a null role level is sent as "";
                    // the uid and user name are passed unchanged.
                    EventReporter.reportRoleInfo(isCreate, text(info.getRoleId()), text(info.getRoleName()), text(info.getRoleLevel()),
                            text(info.getServerId()), text(info.getServerName()), text(info.getRoleBalance()), text(info.getVipLevel()),
                            text(info.getRolePartyName()), user.getUid(), user.getUserName());
                }
            }
        }, "qg-role").start();
    }

    /** The ad report signs every field, so a field the game left out is sent empty. */
    public static String text(String value) {
        // For example, text(null) gives "" and text("12") gives "12".
        return value == null ? "" : value;
    }

    public void trackAdjustEvent(String token, double amount, String currency) {
        AdjustEvent event = new AdjustEvent(token);
        // Revenue is attached only for a positive amount, so an amount of 0 or less tracks a plain
        // event and the currency is ignored; 4.99 with "USD" records revenue.
        if (amount > 0) {
            event.setRevenue(amount, currency);
        }
        Adjust.trackEvent(event);
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
        // Resumes the billing helper's query when the activity comes to the foreground; onStop
        // stops it and onDestroy releases the helper.
        GooglePlayHelper.getInstance(activity).resumeQuery();
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
        GooglePlayHelper.getInstance(activity).stopQuery();
    }

    public void onDestroy(Activity activity) {
        GooglePlayHelper.getInstance(activity).release();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results that arrive before onCreate are ignored, since there is no callback yet to route
        // them to.
        if (storagePermission != null) {
            PermissionUtils.onRequestPermissionsResult(storagePermission, requestCode, permissions, grantResults);
        }
    }
}
