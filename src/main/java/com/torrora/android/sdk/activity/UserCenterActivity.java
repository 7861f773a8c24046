/*
 * Shows and edits the current user's account. onCreate wires the buttons, sets up Facebook and
 * Google sign-in with one shared callback, and connects to the user center service. Once the
 * binder arrives, the user info is fetched. Each result broadcast is routed by its action name
 * without PREFIX. A bind or unbind sets bindingsChanged and refetches the user, so the next
 * showUser updates the labels and notifies the game's bind callback once. onDestroy tells that
 * callback the user center closed.
 */
package com.torrora.android.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.QuickGameSDKImpl;
import com.torrora.android.sdk.account.ui.ReportUtils;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.resource.ResourceIds;
import com.torrora.android.sdk.service.QuickGameSdkService;
import com.torrora.android.sdk.service.user.UserCenterBinder;
import com.torrora.android.sdk.thirdlogin.FacebookLogin;
import com.torrora.android.sdk.thirdlogin.GoogleLogin;
import com.torrora.android.sdk.thirdlogin.LogoutCallback;

/**
 * The user center: the uid, Facebook and Google bindings, password change, the migration code,
 * account deletion, the recharge page and the Facebook gifts.
 */
public class UserCenterActivity extends ServiceActivity {
    /**
     * Shared prefix of every result action; onServiceResult strips it before matching.
     */
    static final String PREFIX = "com.torrora.android.sdk.";
    private UserCenterBinder binder;
    private final FacebookLogin facebook = new FacebookLogin();
    private final GoogleLogin google = new GoogleLogin();
    /**
     * Set by a bind or unbind result and cleared by showUser, so only refreshes that follow a
     * binding change notify the game.
     */
    private boolean bindingsChanged;

    /**
     * A successful provider sign-in binds that account to the current user with the user's token.
     * Failure and cancel only show a toast.
     */
    private final LogoutCallback bindCallback = new LogoutCallback() {
        @Override
        public void onSuccess(String openType, String provider, String openId, String name, String accessToken) {
            binder.bindThirdLogin(openId, name, openType, accessToken, QuickGameManager.getInstance().getUser().getToken());
        }

        @Override
        public void onFailed(String message) {
            ReportUtils.showToast(UserCenterActivity.this, message);
        }

        @Override
        public void onCancel() {
            ReportUtils.showToast(UserCenterActivity.this, "cancel");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutRes.activityAccountcenter);
        facebook.setCallback(bindCallback);
        facebook.init();
        google.init(this, bindCallback);
        click(ResourceIds.IdRes.flExit, v -> finish());
        // Open type "6" is the Facebook binding and "8" the Google one, matching the keys showUser
        // checks.
        click(ResourceIds.IdRes.tvFacebookBind, v -> toggle("6"));
        click(ResourceIds.IdRes.tvGoogleplusBind, v -> toggle("8"));
        click(ResourceIds.IdRes.tvChangePassword, v -> binder.changePassword(text(ResourceIds.IdRes.etOldPw), text(ResourceIds.IdRes.etNewPw)));
        click(ResourceIds.IdRes.tvGetCdKey, v -> binder.getCdKey());
        click(ResourceIds.IdRes.tvLogoutAccount, v -> startActivity(new Intent(this, TrashAccountActivity.class)));
        click(ResourceIds.IdRes.tvAmountCenter, v -> startActivity(new Intent(this, OfficialRechargeActivity.class)));
        click(ResourceIds.IdRes.llAccountSideGift, v -> startActivity(new Intent(this, GiftActivity.class)));
        // Each of these actions reaches onServiceResult with its full name.
        connect(QuickGameSdkService.USER_CENTER_SERVICE, PREFIX + "GET_USERINFO", PREFIX + "GET_USERINFO_ERROR",
                PREFIX + "THIRD_LOGIN_BIND", PREFIX + "THIRD_LOGIN_UNBIND", PREFIX + "MODIYF_PASSWORD",
                PREFIX + "GET_CDKEY_SUCCESS", PREFIX + "GET_CDKEY_FAIL");
    }

    private void click(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
    }

    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString();
    }

    /** Unbinds a bound provider, else signs in with it to bind it. */
    private void toggle(String openType) {
        QGUserData user = QuickGameManager.getInstance().getUser();
        // A bound provider is unbound using its stored provider id. Otherwise the player signs in
        // with the provider, and bindCallback performs the binding.
        if (user.getBindings().containsKey(openType)) {
            binder.unbindThirdLogin(user.getBindings().get(openType), openType);
        } else if (openType.equals("6")) {
            facebook.login(this);
        } else {
            google.login(this);
        }
    }

    @Override
    protected void onServiceReady(IBinder service) {
        binder = (UserCenterBinder) service;
        // User info is requested as soon as the binder is ready, so the screen fills in through
        // the GET_USERINFO result.
        binder.getUserInfo();
    }

    @Override
    protected void onServiceResult(String action, Intent result) {
        String error = result.getStringExtra("error_data");
        // Without a "result" extra, success means no error. Either a false result or an error text
        // shows the message.
        boolean success = result.getBooleanExtra("result", error == null);
        // For example, "com.torrora.android.sdk.THIRD_LOGIN_BIND" becomes "THIRD_LOGIN_BIND".
        String name = action.substring(PREFIX.length());
        if (!success || error != null) {
            ReportUtils.showToast(this, messageOf(this, error));
        } else if (name.equals("GET_USERINFO")) {
            showUser();
        } else if (name.startsWith("THIRD_LOGIN")) {
            // Both bind and unbind match this prefix. The refetched user drives the label update
            // and the game notification.
            bindingsChanged = true;
            binder.getUserInfo();
        } else if (name.equals("MODIYF_PASSWORD")) {
            ReportUtils.showToast(this, getString(ResourceIds.StringRes.accountCenterChangePassword));
        } else if (name.equals("GET_CDKEY_SUCCESS")) {
            ((TextView) findViewById(ResourceIds.IdRes.cdkeyCode)).setText(jsonOf(result.getStringExtra("data")).optString("cdkey"));
        }
    }

    /**
     * Shows the uid and sets each provider button to unbind or bind, depending on whether its key
     * is in the user's bindings.
     */
    private void showUser() {
        QGUserData user = QuickGameManager.getInstance().getUser();
        ((TextView) findViewById(ResourceIds.IdRes.tvUserName)).setText(user.getUid());
        boolean fb = user.getBindings().containsKey("6"), gg = user.getBindings().containsKey("8");
        ((TextView) findViewById(ResourceIds.IdRes.tvFacebookBind)).setText(fb ? ResourceIds.StringRes.accountCenterUnbind : ResourceIds.StringRes.accountCenterBind);
        ((TextView) findViewById(ResourceIds.IdRes.tvGoogleplusBind)).setText(gg ? ResourceIds.StringRes.accountCenterUnbind : ResourceIds.StringRes.accountCenterBind);
        QuickGameManager.QGUserBindCallback callback = QuickGameSDKImpl.getInstance().getUserBindCallback();
        // Notifies only after a binding change and only when the game registered a callback. The
        // flag is then cleared either way.
        if (bindingsChanged && callback != null) {
            // Passes the uid, the email-bound flag, the Facebook and Google flags, and whether
            // keys "9", "10" and "11" are bound, in that order.
            callback.onBindInfoChanged(user.getUid(), user.isEmailBound(), fb, gg, user.getBindings().containsKey("9"),
                    user.getBindings().containsKey("10"), user.getBindings().containsKey("11"));
        }
        bindingsChanged = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both sign-in helpers receive every result.
        facebook.onActivityResult(requestCode, resultCode, data);
        google.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        QuickGameManager.QGUserBindCallback callback = QuickGameSDKImpl.getInstance().getUserBindCallback();
        // The game's bind callback, if any, hears whenever this screen is destroyed.
        if (callback != null) callback.onexitUserCenter();
        super.onDestroy();
    }
}
