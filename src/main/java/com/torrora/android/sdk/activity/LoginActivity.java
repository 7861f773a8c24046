/*
 * Runs the SDK's login flow in one container. onCreate installs LoginFragment, and its callbacks
 * start server calls through request, which runs an ApiRequests call on a worker thread and hands
 * the JSON answer back on the main thread. Account, guest, third-party, migration-code and
 * register calls share loginAnswer, which parses the user, reports the result to the game and then
 * closes the screen behind a countdown greeting. Password reset goes from sendCode to
 * SmsCodeFragment to onConfirm, which pops the back stack back to the login fragment.
 */
package com.torrora.android.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.qk.sdk.core.EventReporter;
import com.torrora.android.sdk.QuickGameSDKImpl;
import com.torrora.android.sdk.account.ui.ReportUtils;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.fragment.CountdownDialogFragment;
import com.torrora.android.sdk.login.ui.LoginFragment;
import com.torrora.android.sdk.login.ui.RegisterFragment;
import com.torrora.android.sdk.login.ui.ResetSendCodeFragment;
import com.torrora.android.sdk.login.ui.SmsCodeFragment;
import com.torrora.android.sdk.login.ui.WaitingDialog;
import com.torrora.android.sdk.model.QGUserHolder;
import com.torrora.android.sdk.network.ApiRequests;
import com.torrora.android.sdk.network.RequestBuilder;
import com.torrora.android.sdk.resource.ResourceIds;
import com.torrora.android.sdk.service.AccountManager;
import com.torrora.android.sdk.utils.CryptoUtil;
import com.torrora.android.sdk.utils.PrefsStore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The SDK's login screens: account login (LoginFragment), register, password reset by email code,
 * guest play, migration code and third-party logins. Each ends in the game's onLoginFinished.
 */
public class LoginActivity extends FragmentActivity implements LoginFragment.Callback,
        SmsCodeFragment.SmsCodeCallback, WaitingDialog.WaitingDialogListener {
    private static final String TAG = "QGLoginActivity";
    /**
     * Preferences file where loginAnswer stores the last non-guest account name under key
     * "account", which getSavedAccount reads back.
     */
    public static final String PREFS = "qg_account";
    /**
     * Bound to the main looper, so every Answer runs on the UI thread and may touch views and
     * fragments.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Created in onCreate and kept so later answers can re-enable its button, dismiss its waiting
     * dialog and receive forwarded activity results.
     */
    private LoginFragment loginFragment;

    /**
     * One blocking server call, given the string map built by RequestBuilder; it is always invoked
     * on the worker thread, usually through a method reference such as ApiRequests::loginByName.
     */
    interface Api {
        JSONObject call(Map<String, String> params);
    }

    /**
     * Receives the server's JSON answer, always on the main thread because request posts it
     * through main.
     */
    interface Answer {
        void onAnswer(JSONObject answer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(QuickGameSDKImpl.getInstance().getResourceId("hw_activity_container", "layout"));
        loginFragment = LoginFragment.newInstance();
        loginFragment.setCallback(this);
        // Added without a back stack entry, so the login fragment stays the base screen that
        // onCancel's full pop returns to.
        getSupportFragmentManager().beginTransaction().replace(ResourceIds.IdRes.hwFlContainer, loginFragment).commit();
    }

    /**
     * Pushes a sub-screen onto the back stack, so Back or onCancel returns to the screen beneath
     * it.
     */
    public void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(ResourceIds.IdRes.hwFlContainer, fragment)
                .addToBackStack(null).commit();
    }

    /**
     * Each call starts a fresh thread named "qg-login". The request map is built and sent there,
     * and the result is then posted to main for the answer.
     */
    private void request(final Api api, final HashMap<String, Object> params, final Answer answer) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // RequestBuilder turns the Object-valued map into the String map the Api takes,
                // using this activity as context.
                final JSONObject result = api.call(RequestBuilder.build(LoginActivity.this, params));
                Log.d(TAG, "answer " + result);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        answer.onAnswer(result);
                    }
                });
            }
        }, "qg-login").start();
    }

    private static HashMap<String, Object> params(Object... pairs) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    /**
     * optString yields an empty string when "error" is absent, which messageOf turns into the
     * default error text.
     */
    private String errorOf(JSONObject answer) {
        return ServiceActivity.messageOf(this, answer.optString("error"));
    }

    /**
     * Shared by every call that can log a user in. On success it tells the game, remembers the
     * account and closes the screen after a greeting.
     */
    private final Answer loginAnswer = new Answer() {
        @Override
        public void onAnswer(JSONObject answer) {
            JSONObject data = answer.optJSONObject("data");
            // Fails if the server says so or if AccountManager cannot parse "data", which is null
            // when absent.
            if (!answer.optBoolean("result") || !AccountManager.getInstance().parseUserInfo(data)) {
                String message = errorOf(answer);
                ReportUtils.showToast(LoginActivity.this, message);
                // Re-enabled so the player can retry after the failure toast.
                loginFragment.setLoginButtonClickable(true);
                QuickGameSDKImpl.getInstance().getSdkCallback().onLoginFinished(null, new QGUserHolder(QGUserHolder.FAILED, message));
                return;
            }
            QGUserData user = AccountManager.getInstance().getUserInfo().getUserData();
            // Guests are not remembered, so the login field keeps offering the last named account.
            if (!user.isGuest()) {
                PrefsStore prefs = new PrefsStore(LoginActivity.this, PREFS);
                prefs.openEditor();
                prefs.putString("account", user.getUserName());
                prefs.commit();
            }
            // The server's "isNew" flag chooses the analytics event: a fresh registration or guest
            // account is reported as registration, anything else as a login.
            if (data.optBoolean("isNew")) {
                EventReporter.registerUser(user.getUid(), user.getUserName());
            } else {
                EventReporter.loginUser(user.getUid(), user.getUserName());
            }
            String welcome = getString(ResourceIds.StringRes.loginSuccess);
            // The game learns of the login before the greeting shows. The activity only finishes
            // when the countdown dialog ends.
            QuickGameSDKImpl.getInstance().getSdkCallback().onLoginFinished(user, new QGUserHolder(QGUserHolder.SUCCESS, welcome));
            CountdownDialogFragment greeting = CountdownDialogFragment.newInstance();
            greeting.setFinishListener(new CountdownDialogFragment.OnFinishListener() {
                @Override
                public void onFinish() {
                    finish();
                }
            });
            // The second argument carries the welcome text and the user name joined by a space.
            greeting.show(getSupportFragmentManager(), welcome + " " + user.getUserName());
        }
    };

    @Override
    public void onAccountLogin(String email, String password) {
        // The password is hashed with CryptoUtil.hash before it is sent, and the email goes under
        // "username".
        request(ApiRequests::loginByName, params("username", email, "password", CryptoUtil.hash(password)), loginAnswer);
    }

    @Override
    public void onThirdPartyLogin(String type, String accountId, String name, String accessToken) {
        // Forwards the provider's type, account id, display name and token, and the answer is
        // handled like any other login.
        request(ApiRequests::loginByOtherSdk, params("openType", type, "userOpenId", accountId,
                "otherAccountName", name, "access_token", accessToken), loginAnswer);
    }

    @Override
    public void onClose() {
        // Reports a cancelled login with message "cancel". The screen itself is not finished here.
        QuickGameSDKImpl.getInstance().getSdkCallback().onLoginFinished(null, new QGUserHolder(QGUserHolder.CANCELLED, "cancel"));
    }

    @Override
    public void onThirdPartyError(String message) {
        // Closes the fragment's waiting dialog so the player can try again after the toast.
        loginFragment.dismissWaitingDialog();
        ReportUtils.showToast(this, message);
    }

    /** Free play: a guest account. */
    @Override
    public void onRegister() {
        // Sends an empty parameter map, and the new guest account is logged in through
        // loginAnswer.
        request(ApiRequests::registerVisitor, params(), loginAnswer);
    }

    @Override
    public void onOpenRegister() {
        show(new RegisterFragment());
    }

    @Override
    public void onForgotPassword() {
        show(new ResetSendCodeFragment());
    }

    /** The migration code field: logs into the account that the code belongs to. */
    @Override
    public void onUseCdKey(String cdkey) {
        // The answer goes through loginAnswer, so a valid code logs in exactly like a password
        // login.
        request(ApiRequests::activateCdKey, params("cdkey", cdkey), loginAnswer);
    }

    @Override
    public String getSavedAccount() {
        // Returns an empty string when no named account has been saved.
        return new PrefsStore(this, PREFS).getString("account", "");
    }

    public void register(String email, String password) {
        // Uses loginAnswer, so a successful registration immediately logs the new account in.
        request(ApiRequests::registerUser, params("username", email, "password", CryptoUtil.hash(password)), loginAnswer);
    }

    /** Sends a reset code to the email, then asks for it with the new password. */
    public void sendCode(final String email) {
        // On success the code screen is pushed only if it is not already showing, so a resend from
        // it does not stack a second copy.
        request(ApiRequests::sendCodeByEmail, params("email", email), new Answer() {
            @Override
            public void onAnswer(JSONObject answer) {
                if (!answer.optBoolean("result")) {
                    ReportUtils.showToast(LoginActivity.this, errorOf(answer));
                    return;
                }
                ReportUtils.showToast(LoginActivity.this, getString(ResourceIds.StringRes.msgSendCodeSuccessful));
                if (!(getSupportFragmentManager().findFragmentById(ResourceIds.IdRes.hwFlContainer) instanceof SmsCodeFragment)) {
                    SmsCodeFragment smsCode = SmsCodeFragment.newInstance();
                    // The email address is what the code screen receives through setPhone and
                    // later hands back in onResend and onConfirm.
                    smsCode.setPhone(email);
                    smsCode.setCallback(LoginActivity.this);
                    show(smsCode);
                }
            }
        });
    }

    @Override
    public void onCancel() {
        // Pops every back stack entry, including the first, returning to the login fragment. It is
        // used both for cancelling and after a successful reset.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void onResend(String email) {
        sendCode(email);
    }

    @Override
    public void onConfirm(String email, String newPassword, String code) {
        // The new password is hashed the same way as at login and sent with the emailed code.
        request(ApiRequests::findPassByEmail, params("email", email, "code", code, "newPassword", CryptoUtil.hash(newPassword)), new Answer() {
            @Override
            public void onAnswer(JSONObject answer) {
                if (answer.optBoolean("result")) {
                    ReportUtils.showToast(LoginActivity.this, getString(ResourceIds.StringRes.accountCenterChangePassword));
                    // After a successful reset, the reset screens are cleared and the player lands
                    // back on login.
                    onCancel();
                } else {
                    ReportUtils.showToast(LoginActivity.this, errorOf(answer));
                }
            }
        });
    }

    @Override
    public void onDismissRequested() {
        loginFragment.dismissWaitingDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the login fragment's third-party sign-ins receive their results.
        loginFragment.onActivityResult(requestCode, resultCode, data);
    }
}
