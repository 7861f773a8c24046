/*
 * Drives a login-style form made of a code field and a password field, plus an email field and a
 * submit button when the layout has them, with views found either in the activity or under a
 * supplied root view. Each constructor binds views first, then attaches listeners, then shows the
 * password as plain text, so bindListeners relies on the fields set by the bind step. Text
 * watchers keep the clear icon, the eye icon and the submit button's state in step with field
 * lengths as the user types. getCode and getPassword run full validation only when called, showing
 * an error message and marking the field box when a check fails.
 */
package com.torrora.android.sdk.account.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrora.android.sdk.login.ui.InputValidator;
import com.torrora.android.sdk.resource.ResourceIds;
import com.torrora.android.sdk.utils.SdkKeys;

public class LoginFormHelper {

    private Activity activity;
    private View rootView = null;
    private View decorView = null;
    private LinearLayout codeContainer = null;
    private EditText codeInput = null;
    private ImageView clearCodeButton = null;
    private LinearLayout passwordContainer = null;
    private EditText passwordInput = null;
    private ImageView togglePasswordButton = null;
    /**
     * Not an input: a TextView that takes focus when the keyboard closes, pulling focus off the
     * edit fields.
     */
    private TextView focusTarget = null;
    private TextView confirmButton = null;
    /**
     * Null when the layout has no etEmail; every use is null-checked, and when present its length
     * joins the submit rule.
     */
    private EditText emailInput=null;

    /**
     * Views come from the activity's content. HideReturnsTransformationMethod is installed last,
     * so the password starts unmasked; the eye toggle's identity check depends on this starting
     * mode.
     */
    public LoginFormHelper(Activity activity) {
        this.activity = activity;
        bindActivityViews(activity);
        bindListeners();
        passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    }

    /**
     * Same order as the activity constructor, but views are looked up under rootView while the
     * decor view still comes from the activity window.
     */
    public LoginFormHelper(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        bindDialogViews();
        bindListeners();
        passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    }

    /**
     * Validation runs on every call and shows its message on failure; the raw text is returned on
     * success and "" otherwise, so callers test for "" rather than null.
     */
    public String getPassword() {
        return validatePassword() ? passwordInput.getText().toString() : "";
    }

    /**
     * Same contract as getPassword, using the code check and the code box.
     */
    public String getCode() {
        return validateCode() ? codeInput.getText().toString() : "";
    }

    public void showMessage(String msg) {
        ReportUtils.showMessage(activity, msg);
    }

    private void bindDialogViews() {
        decorView = activity.getWindow().getDecorView();
        codeContainer = rootView.findViewById(ResourceIds.IdRes.llCode);
        codeInput = rootView.findViewById(ResourceIds.IdRes.etCode);
        clearCodeButton = rootView.findViewById(ResourceIds.IdRes.ivCodeClear);
        passwordContainer = rootView.findViewById(ResourceIds.IdRes.llPassword);
        passwordInput = rootView.findViewById(ResourceIds.IdRes.etPassword);
        passwordInput.setTypeface(Typeface.DEFAULT);
        togglePasswordButton = rootView.findViewById(ResourceIds.IdRes.ivPasswordEye);
        focusTarget = rootView.findViewById(ResourceIds.IdRes.tvFocus);
        confirmButton = rootView.findViewById(ResourceIds.IdRes.tvSubmit);
        // Submit starts disabled; in this class only the text watchers turn it back on.
        if(confirmButton!=null) {
            confirmButton.setBackgroundResource(SdkKeys.ColorResources.buttonBgDisabled);
            confirmButton.setClickable(false);
        }
        emailInput=rootView.findViewById(ResourceIds.IdRes.etEmail);
    }

    private void bindActivityViews(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        codeContainer = activity.findViewById(ResourceIds.IdRes.llCode);
        codeInput = activity.findViewById(ResourceIds.IdRes.etCode);
        clearCodeButton = activity.findViewById(ResourceIds.IdRes.ivCodeClear);
        passwordContainer = activity.findViewById(ResourceIds.IdRes.llPassword);
        passwordInput = activity.findViewById(ResourceIds.IdRes.etPassword);
        passwordInput.setTypeface(Typeface.DEFAULT);
        togglePasswordButton = activity.findViewById(ResourceIds.IdRes.ivPasswordEye);
        focusTarget = activity.findViewById(ResourceIds.IdRes.tvFocus);
        confirmButton = activity.findViewById(ResourceIds.IdRes.tvSubmit);
        if(confirmButton!=null) {
            confirmButton.setBackgroundResource(SdkKeys.ColorResources.buttonBgDisabled);
            confirmButton.setClickable(false);
        }
        emailInput=activity.findViewById(ResourceIds.IdRes.etEmail);
    }

    private void bindListeners() {
        // lastHeight starts at 0, so the first layout pass only records a baseline. Example: 1000
        // then 1800 gives 1150 < 1800, so focus moves to focusTarget; 1000 then 1100 does not,
        // since 1150 is not below 1100.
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
        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

            }
        };
        codeInput.setOnFocusChangeListener(focusChangeListener);
        passwordInput.setOnFocusChangeListener(focusChangeListener);
        // setFilters replaces any filters set in the layout, leaving the CharFilters filter and a
        // 20-character cap.
        InputFilter[] passwordInputFilters = { CharFilters.create(), new InputFilter.LengthFilter(20) };
        passwordInput.setFilters(passwordInputFilters);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the code field holds text.
                if (!"".equals(codeInput.getText().toString())) {
                    clearCodeButton.setVisibility(View.VISIBLE);
                } else {
                    clearCodeButton.setVisibility(View.GONE);
                }
                if(confirmButton!=null){
                    // Same rule as the password watcher: at least 4 code and 6 password
                    // characters.
                    if((passwordInput.getText().length()<6)||(s.length()<4)){
                        confirmButton.setBackgroundResource(SdkKeys.ColorResources.buttonBgDisabled);
                        confirmButton.setClickable(false);
                    }else{
                        confirmButton.setBackgroundResource(SdkKeys.ColorResources.buttonBgEnabled);
                        confirmButton.setClickable(true);
                        // This runs after the button was enabled, so a short email flips it back
                        // to disabled; without an email field, code and password lengths decide
                        // alone.
                        if(emailInput!=null){
                            if(emailInput.getText().length()<6){
                                confirmButton.setBackgroundResource(SdkKeys.ColorResources.buttonBgDisabled);
                                confirmButton.setClickable(false);
                            }
                        }
                    }
                }
            }
        });
        clearCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the code watcher above, which hides this icon and
                // disables submit because the length drops to 0.
                codeInput.setText("");
            }
        });
        // Held in a final local so the email watcher can rerun the same rule with the current
        // password text.
        final TextWatcher passwordWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if (!"".equals(passwordInput.getText().toString())) {
                    togglePasswordButton.setVisibility(View.VISIBLE);
                } else {
                    togglePasswordButton.setVisibility(View.GONE);
                }
                if(confirmButton!=null){
                    // Password-side rule: at least 4 code and 6 password characters.
                    if((codeInput.getText().length()<4)||(s.length()<6)){
                        confirmButton.setBackgroundResource(SdkKeys.ColorResources.buttonBgDisabled);
                        confirmButton.setClickable(false);
                    }else{
                        confirmButton.setBackgroundResource(SdkKeys.ColorResources.buttonBgEnabled);
                        confirmButton.setClickable(true);
                        if(emailInput!=null){
                            if(emailInput.getText().length()<6){
                                confirmButton.setBackgroundResource(SdkKeys.ColorResources.buttonBgDisabled);
                                confirmButton.setClickable(false);
                            }
                        }
                    }
                }
            }
        };
        passwordInput.addTextChangedListener(passwordWatcher);
        // The email watcher is attached only when the layout has the field, matching the null
        // checks inside both rules.
        if (emailInput != null) {
            emailInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    // Email edited last: the password watcher's rule, which checks the email too.
                    passwordWatcher.afterTextChanged(passwordInput.getText());
                }
            });
        }
        togglePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Identity check against the shared singleton: any method other than HideReturns
                // counts as masked. Since the constructors install HideReturns, the first tap
                // masks the text and shows eyeClose, the next unmasks it and shows eyeOpen.
                if (passwordInput.getTransformationMethod() != HideReturnsTransformationMethod.getInstance()) {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Puts the cursor after the last character, so typing continues at the end in
                    // either mode.
                    passwordInput.setSelection(passwordInput.getText().length());
                    togglePasswordButton.setBackgroundResource(ResourceIds.DrawableRes.eyeOpen);
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordInput.setSelection(passwordInput.getText().length());
                    togglePasswordButton.setBackgroundResource(ResourceIds.DrawableRes.eyeClose);
                }
            }
        });
    }

    /**
     * A TextView is not focusable by default, so both focusable flags are set before the focus
     * requests, which would otherwise have no effect.
     */
    private void scrollToFocus() {
        focusTarget.setFocusable(true);
        focusTarget.setFocusableInTouchMode(true);
        focusTarget.requestFocus();
        focusTarget.requestFocusFromTouch();
    }

    /**
     * The rule itself lives in InputValidator.isValidCode. On failure the message tells an empty
     * field apart from malformed text and the code box gets the error background; success restores
     * the normal background, clearing an earlier error mark.
     */
    private boolean validateCode() {
        String code = codeInput.getText().toString();
        boolean valid = InputValidator.isValidCode(code);
        if (!valid) {
            if (TextUtils.isEmpty(code)) {
                showMessage(getResourceString(ResourceIds.StringRes.errorCodeEmpty));
            } else {
                showMessage(getResourceString(ResourceIds.StringRes.errorCodeInvalid));
            }
            codeContainer.setBackgroundResource(ResourceIds.DrawableRes.inputboxBgError);
        } else {
            codeContainer.setBackgroundResource(ResourceIds.DrawableRes.inputboxBgNormal);
        }
        return valid;
    }

    /**
     * Same pattern as validateCode, with isValidPassword, the password messages and the password
     * box.
     */
    private boolean validatePassword() {
        String password = passwordInput.getText().toString();
        boolean valid = InputValidator.isValidPassword(password);
        if (!valid) {
            if (TextUtils.isEmpty(password)) {
                showMessage(getResourceString(ResourceIds.StringRes.errorPasswordEmpty));
            } else {
                showMessage(getResourceString(ResourceIds.StringRes.errorPasswordInvalid));
            }
            passwordContainer.setBackgroundResource(ResourceIds.DrawableRes.inputboxBgError);
        } else {
            passwordContainer.setBackgroundResource(ResourceIds.DrawableRes.inputboxBgNormal);
        }
        return valid;
    }

    /**
     * Messages are resolved through the activity's resources, so the helper needs the activity it
     * was built with.
     */
    private String getResourceString (int resourceId) {
        return activity.getResources().getString(resourceId);
    }
}
