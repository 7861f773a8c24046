/*
 * Drives a reset form built around an email field, with optional code and password fields and an
 * optional submit button, found in the activity or under a supplied root view. Each constructor
 * binds views and then attaches listeners that detect the keyboard closing, show a clear icon, and
 * keep submit enabled only while the required lengths are met. getAccount validates on demand,
 * showing an error and marking the box when the address fails the email check or contains an
 * uppercase letter.
 */
package com.torrora.android.sdk.account.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrora.android.sdk.login.ui.InputValidator;
import com.torrora.android.sdk.resource.ResourceIds;
import com.torrora.android.sdk.utils.SdkKeys;

import java.util.regex.Pattern;

public class ResetFormHelper {

    private Activity activity;
    private View rootView = null;
    private View decorView = null;
    private LinearLayout accountContainer = null;
    private EditText accountInput = null;
    private ImageView clearAccountButton = null;
    private TextView focusTarget = null;
    private TextView confirmButton=null;
    /**
     * Code and password are optional; the extra length rule and the extra watcher apply only when
     * both exist.
     */
    private EditText passwordInput =null;
    private EditText codeInput=null;

    public ResetFormHelper(Activity activity) {
        this.activity = activity;
        bindActivityViews(activity);
        bindListeners();
    }

    public ResetFormHelper(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        bindDialogViews();
        bindListeners();
    }

    public String getAccount() {
        return validateAccount() ? accountInput.getText().toString() : "";
    }

    public void showMessage(String msg) {
        ReportUtils.showMessage(activity, msg);
    }

    private void bindDialogViews() {
        decorView = activity.getWindow().getDecorView();
        accountContainer = rootView.findViewById(ResourceIds.IdRes.llEmail);
        accountInput = rootView.findViewById(ResourceIds.IdRes.etEmail);
        clearAccountButton = rootView.findViewById(ResourceIds.IdRes.ivEmailClear);
        focusTarget = rootView.findViewById(ResourceIds.IdRes.tvFocus);
        confirmButton=rootView.findViewById(ResourceIds.IdRes.tvSubmit);
        if(confirmButton!=null){
            confirmButton.setBackgroundResource(SdkKeys.ColorResources.buttonBgDisabled);
            confirmButton.setClickable(false);
        }
        codeInput=rootView.findViewById(ResourceIds.IdRes.etCode);
        passwordInput=rootView.findViewById(ResourceIds.IdRes.etPassword);
        if(passwordInput!=null){
            passwordInput.setTypeface(Typeface.DEFAULT);
        }
    }

    private void bindActivityViews(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        accountContainer = activity.findViewById(ResourceIds.IdRes.llEmail);
        accountInput = activity.findViewById(ResourceIds.IdRes.etEmail);
        clearAccountButton = activity.findViewById(ResourceIds.IdRes.ivEmailClear);
        focusTarget = activity.findViewById(ResourceIds.IdRes.tvFocus);
        confirmButton=activity.findViewById(ResourceIds.IdRes.tvSubmit);
        if(confirmButton!=null){
            confirmButton.setBackgroundResource(SdkKeys.ColorResources.buttonBgDisabled);
            confirmButton.setClickable(false);
        }
        codeInput=activity.findViewById(ResourceIds.IdRes.etCode);
        passwordInput=activity.findViewById(ResourceIds.IdRes.etPassword);
        if(passwordInput!=null){
            passwordInput.setTypeface(Typeface.DEFAULT);
        }
    }

    private void bindListeners() {
        // Same keyboard check as the login form: after a nonzero baseline, a rise of more than
        // 150px in visible height moves focus to focusTarget.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int lastHeight;
            private final Rect visibleFrame = new Rect();
            @Override
            public void onGlobalLayout() {
                decorView.getWindowVisibleDisplayFrame(visibleFrame);
                int currentHeight = visibleFrame.height();
                // Visible area grew by more than 150px: the soft keyboard was hidden
                if (lastHeight != 0 && lastHeight <= currentHeight + 150 && (lastHeight + 150) < currentHeight) {
                    scrollToFocus();
                }
                lastHeight = currentHeight;
            }
        });
        // setFilters replaces layout filters with the CharFilters filter and a 32-character cap.
        InputFilter[] accountInputFilters = { CharFilters.create(), new InputFilter.LengthFilter(32) };
        accountInput.setFilters(accountInputFilters);
        final TextWatcher accountWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if (!"".equals(accountInput.getText().toString())) {
                    clearAccountButton.setVisibility(View.VISIBLE);
                } else {
                    clearAccountButton.setVisibility(View.GONE);
                }
                if(confirmButton!=null){
                    // The account needs 6 characters; when code and password both exist, each also
                    // needs 6, so a 4-character code keeps submit disabled even with a full
                    // address.
                    if(s.length()<6){
                        confirmButton.setBackgroundResource(SdkKeys.ColorResources.buttonBgDisabled);
                        confirmButton.setClickable(false);
                    }else{
                        confirmButton.setBackgroundResource(SdkKeys.ColorResources.buttonBgEnabled);
                        confirmButton.setClickable(true);
                        if(codeInput!=null&&passwordInput!=null){
                            if(codeInput.getText().length()<6||passwordInput.getText().length()<6){
                                confirmButton.setBackgroundResource(SdkKeys.ColorResources.buttonBgDisabled);
                                confirmButton.setClickable(false);
                            }
                        }
                    }
                }
            }
        };
        accountInput.addTextChangedListener(accountWatcher);
        // Edits to the code or password rerun accountWatcher with the current account text, so the
        // button reflects whichever field changed last.
        if (codeInput != null && passwordInput != null) {
            TextWatcher otherInputWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    // Code or password edited after the email: the email watcher's rule, run again.
                    accountWatcher.afterTextChanged(accountInput.getText());
                }
            };
            codeInput.addTextChangedListener(otherInputWatcher);
            passwordInput.addTextChangedListener(otherInputWatcher);
        }
        clearAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting "" fires accountWatcher, which hides this icon and disables submit.
                accountInput.setText("");
            }
        });
    }

    private void scrollToFocus() {
        focusTarget.setFocusable(true);
        focusTarget.setFocusableInTouchMode(true);
        focusTarget.requestFocus();
        focusTarget.requestFocusFromTouch();
    }

    /**
     * Two stages: the email check first, then an uppercase check that runs only once the address
     * passes, so an invalid address with capitals gets the invalid message, not the uppercase one.
     */
    private boolean validateAccount() {
        boolean valid;
        String account = accountInput.getText().toString();
        Pattern pattern = Pattern.compile("(\\w*)[A-Z]");
        // valid takes the email result here; the uppercase branch then overrides it to false.
        if( !(valid = InputValidator.isValidEmail(account)) ) {
            if (TextUtils.isEmpty(account)) {
                showMessage(getResourceString(ResourceIds.StringRes.errorEmailEmpty));
            } else  {
                showMessage(getResourceString(ResourceIds.StringRes.errorEmailInvalid));
            }
            accountContainer.setBackgroundResource(ResourceIds.DrawableRes.inputboxBgError);
        } else if (pattern.matcher(account).find()) {
            valid = false;
            showMessage(getResourceString(ResourceIds.StringRes.errorEmailUppercase));
            accountContainer.setBackgroundResource(ResourceIds.DrawableRes.inputboxBgError);
        } else {
            accountContainer.setBackgroundResource(ResourceIds.DrawableRes.inputboxBgNormal);
        }
        return valid;
    }

    private String getResourceString (int resourceId) {
        return activity.getResources().getString(resourceId);
    }
}
