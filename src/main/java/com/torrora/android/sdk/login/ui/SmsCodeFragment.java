/*
 * Collects an SMS code and a new password for a phone number and reports cancel, resend and
 * confirm through SmsCodeCallback. onActivityCreated binds views, wires listeners, which also
 * starts a 60-second resend countdown, and then hands rootView to LoginFormHelper for input
 * tracking and validation. The resend button is unclickable while a countdown runs and is restored
 * when it finishes or the fragment stops. setCallback must be called before the user can act,
 * since the listeners call the callback without a null check.
 */
package com.torrora.android.sdk.login.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torrora.android.sdk.QuickGameSDKImpl;
import com.torrora.android.sdk.fragment.BaseTitleFragment;
import com.torrora.android.sdk.account.ui.LoginFormHelper;
import com.torrora.android.sdk.resource.ResourceIds;

public class SmsCodeFragment extends BaseTitleFragment {
    public interface SmsCodeCallback {
        void onCancel();

        void onResend(String phoneNumber);

        void onConfirm(String phoneNumber, String newPassword, String code);
    }

    private View rootView = null;

    private FrameLayout container = null;
    private LoginFormHelper formHelper = null;
    private TextView confirmButton = null;
    private TextView sendCodeButton = null;

    /**
     * Stays "" until setPhone; passed unchanged to onResend and onConfirm.
     */
    private String phone = "";
    private SmsCodeCallback callback = null;
    /**
     * Latest countdown, kept so back, an outside tap and onStop can cancel it.
     */
    private CountDownTimer countDownTimer = null;

    public static SmsCodeFragment newInstance() {
        return new SmsCodeFragment();
    }

    public void setCallback(SmsCodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A static SDK flag picks between two layouts; both must provide the IDs looked up here
        // and by LoginFormHelper.
        if (QuickGameSDKImpl.isTwTomato)
            rootView = inflater.inflate(ResourceIds.LayoutRes.fragmentResetpasswordResetTomato, container, false);
        else
            rootView = inflater.inflate(ResourceIds.LayoutRes.fragmentResetpasswordReset, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews();
        bindListeners();
        // LoginFormHelper looks up tvSubmit as well and resets it to disabled; its watchers
        // control clickability, while this fragment owns the click handler.
        formHelper = new LoginFormHelper(getActivity(), rootView);
    }

    private void bindViews() {
        container = rootView.findViewById(ResourceIds.IdRes.flExit);
        confirmButton = rootView.findViewById(ResourceIds.IdRes.tvSubmit);
        sendCodeButton = rootView.findViewById(ResourceIds.IdRes.tvCodeResend);
    }

    private void bindListeners() {
        // The root must hold focus for the key listener to receive the back key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener( new View.OnKeyListener(){
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event ) {
                // Only the down event of back is handled and consumed; all other keys and actions
                // return false and pass on.
                if( event.getAction() == KeyEvent.ACTION_DOWN ) {
                    switch( keyCode ) {
                        case KeyEvent.KEYCODE_BACK:
                            callback.onCancel();
                            if (countDownTimer!=null)
                                countDownTimer.cancel();
                            return true;
                    }
                }
                return false;
            }
        } );
        // A tap on flExit cancels just like back.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancel();
                if (countDownTimer!=null)
                    countDownTimer.cancel();
            }
        });
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each getter returns "" and shows an error when its check fails.
                String newPassword = formHelper.getPassword();
                String code = formHelper.getCode();
                // Both getters already ran, so a bad code and a bad password each show their own
                // message; onConfirm fires only when both are non-empty.
                boolean codeValid = !"".equals(code);
                boolean passwordValid = !"".equals(newPassword);
               if (codeValid & passwordValid)
                callback.onConfirm(phone,newPassword,code);
            }
        });

        // The first countdown starts as soon as the form opens, before any resend.
        startCountdown(60);

        this.sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onResend(phone);
                startCountdown(60);
            }
        });
    }

    private void startCountdown(long remainTime) {
        sendCodeButton.setBackgroundResource(ResourceIds.DrawableRes.buttonSendBgUnclickable);
        // Ticks once per second; the label shows whole seconds by integer division, e.g. 59,400 ms
        // left shows "59s".
        countDownTimer = new CountDownTimer(remainTime * 1000L, 1000L) {
            @Override
            public void onTick(long l) {
                // Clickability is turned off here on each tick, not when the timer is created.
                sendCodeButton.setClickable(false);
                sendCodeButton.setText(l / 1000 + "s");
            }

            @Override
            public void onFinish() {
                sendCodeButton.setText(getString(ResourceIds.StringRes.inputBoxResendCode));
                sendCodeButton.setClickable(true);
                sendCodeButton.setBackgroundResource(ResourceIds.DrawableRes.buttonSendBgSelector);
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void initView(View view) {
    }

    @Override
    public boolean canGoBack() {
        return false;
    }

    @Override
    public void onStop() {
        // Cancels the countdown and restores the ready state, so the resend button is usable when
        // the screen comes back instead of stuck mid-count.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            sendCodeButton.setText(getString(ResourceIds.StringRes.inputBoxResendCode));
            sendCodeButton.setClickable(true);
            sendCodeButton.setBackgroundResource(ResourceIds.DrawableRes.buttonSendBgSelector);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
