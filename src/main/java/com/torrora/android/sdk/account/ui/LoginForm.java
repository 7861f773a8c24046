/*
 * Drives an email and password form inside a given root view. It binds the inputs, clear icons,
 * show-password toggle, optional extra field and submit view, then attaches watchers that show or
 * hide the icons and switch the submit background once both fields hold six or more characters. A
 * layout listener on the window's decor view detects the keyboard closing and moves focus to an
 * anchor view. getEmail and getPassword validate on every call, showing a toast and marking the
 * field's box when a check fails, and then return an empty string.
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
import android.util.Log;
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

public class LoginForm {

    private View rootView = null;
    private View decorView = null;
    private Activity activity;

    private LinearLayout emailLayout = null;
    private EditText emailInput = null;
    private ImageView emailClearButton = null;

    private LinearLayout passwordLayout = null;
    private EditText passwordInput = null;
    private ImageView passwordToggle = null;
    private ImageView passwordClearButton = null;
    /**
     * When true, the password watcher leaves the toggle's visibility as it is instead of tying it
     * to whether the field has text.
     */
    private boolean keepToggleVisible = false;

    /**
     * The lookup yields null when the layout has no such view, which getExtra guards against.
     */
    private EditText extraInput = null;

    private TextView focusAnchor = null;
    private TextView submitButton = null;

    public LoginForm(Activity parentActivity, View view) {
        activity = parentActivity;
        rootView = view;
        bindViews();
        bindListeners();
    }

    /**
     * Forces plain-text display and the open-eye icon, the same state the toggle's reveal branch
     * produces, and moves the cursor to the end.
     */
    public void showPassword() {
        passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        passwordInput.setSelection(passwordInput.getText().length());
        passwordToggle.setBackgroundResource(ResourceIds.DrawableRes.eyeOpen);
    }

    public void clearInputs() {
        passwordInput.setText("");
        emailInput.setText("");
    }

    /**
     * Validation has side effects on each call: a failed check shows a toast and paints the error
     * background, and the caller then gets an empty string rather than the typed text.
     */
    public String getPassword() {
        if (this.validatePassword()) {
            return passwordInput.getText().toString();
        } else {
            return "";
        }
    }

    /**
     * Same contract as getPassword, using the email checks, which include the uppercase rule.
     */
    public String getEmail() {
        if (this.validateEmail()) {
            return emailInput.getText().toString();
        } else {
            return "";
        }
    }

    /**
     * Returns the raw text without validation, or an empty string when the layout has no extra
     * field.
     */
    public String getExtra() {
        if (extraInput != null) {
            return extraInput.getText().toString();
        } else {
            return "";
        }
    }

    public void showToast(String msg) {
        ReportUtils.showToast(activity, msg);
    }

    private void bindViews() {
        // The decor view spans the whole window, so its visible frame shrinks when the soft
        // keyboard opens.
        decorView = activity.getWindow().getDecorView();

        emailLayout = rootView.findViewById(ResourceIds.IdRes.llEmail);
        emailInput = rootView.findViewById(ResourceIds.IdRes.etEmail);
        emailClearButton = rootView.findViewById(ResourceIds.IdRes.ivEmailClear);

        passwordLayout = rootView.findViewById(ResourceIds.IdRes.llPassword);
        passwordInput = rootView.findViewById(ResourceIds.IdRes.etPassword);
        passwordInput.setTypeface(Typeface.DEFAULT);

        passwordToggle = rootView.findViewById(ResourceIds.IdRes.ivPasswordEye);
        passwordClearButton = rootView.findViewById(ResourceIds.IdRes.ivPasswordClear);

        extraInput = rootView.findViewById(ResourceIds.IdRes.etCode);
        focusAnchor = rootView.findViewById(ResourceIds.IdRes.tvFocus);

        submitButton = rootView.findViewById(ResourceIds.IdRes.tvSignUp);
        // The submit view is optional; when present it starts with the disabled background until a
        // watcher sees both fields at six or more characters.
        if (submitButton != null) {
            submitButton.setBackgroundResource(SdkKeys.ColorResources.btnBgDisabled);
        }
    }

    private void bindListeners() {
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // The rect is reused across callbacks, and lastHeight holds the previous visible
            // height, starting at 0 so the first pass only records it.
            private final Rect visibleFrame = new Rect();
            private int lastHeight;

            @Override
            public void onGlobalLayout() {
                decorView.getWindowVisibleDisplayFrame(visibleFrame);
                final int visibleHeight = visibleFrame.height();
                // visible area grew by more than 150px (keyboard hidden): move focus away from the inputs
                if (lastHeight != 0 && lastHeight <= visibleHeight + 150 && lastHeight + 150 < visibleHeight) {
                    requestInputFocus();
                }
                lastHeight = visibleHeight;
            }
        });
        // Filters run in array order, so the caps of 20 and 32 characters apply to text that the
        // CharFilters filter has already let through.
        passwordInput.setFilters(new InputFilter[]{CharFilters.create(), new InputFilter.LengthFilter(20)});
        emailInput.setFilters(new InputFilter[]{CharFilters.create(), new InputFilter.LengthFilter(32)});
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputString = emailInput.getText().toString();
                if (!"".equals(inputString)) {
                    emailClearButton.setVisibility(View.VISIBLE);
                } else {
                    emailClearButton.setVisibility(View.GONE);
                }

                if (null != submitButton) {
                    if (passwordInput.getText().length() >= 6 && s.length() >= 6) {
                        submitButton.setBackgroundResource(SdkKeys.ColorResources.btnBgEnabled);
                    } else {
                        submitButton.setBackgroundResource(SdkKeys.ColorResources.btnBgDisabled);
                    }
                }
            }
        });
        emailClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emailInput.setText("");
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputString = passwordInput.getText().toString();
                if (!"".equals(inputString)) {
                    // The clear icon follows the text in every case, but the toggle only does so
                    // while keepToggleVisible is false.
                    if (!keepToggleVisible) {
                        passwordToggle.setVisibility(View.VISIBLE);
                    }
                    passwordClearButton.setVisibility(View.VISIBLE);
                } else {
                    if (!keepToggleVisible) {
                        passwordToggle.setVisibility(View.GONE);
                    }
                    passwordClearButton.setVisibility(View.GONE);
                }
                if (null != submitButton) {
                    if (emailInput.getText().length() >= 6 && s.length() >= 6) {
                        submitButton.setBackgroundResource(SdkKeys.ColorResources.btnBgEnabled);
                    } else {
                        submitButton.setBackgroundResource(SdkKeys.ColorResources.btnBgDisabled);
                    }
                }
            }
        });
        passwordToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check compares by identity with the shared instance, so any other method,
                // including the password masking, counts as hidden and the click reveals the text;
                // otherwise it masks it again. Each branch puts the cursor back at the end of the
                // text.
                if (passwordInput.getTransformationMethod() != HideReturnsTransformationMethod.getInstance()) {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordInput.setSelection(passwordInput.getText().length());
                    passwordToggle.setBackgroundResource(ResourceIds.DrawableRes.eyeOpen);
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordInput.setSelection(passwordInput.getText().length());
                    passwordToggle.setBackgroundResource(ResourceIds.DrawableRes.eyeClose);
                }
            }
        });
        passwordClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordInput.setText("");
            }
        });
    }

    /**
     * Makes the anchor focusable and requests focus both normally and in touch mode, so neither
     * input keeps focus once the keyboard closes.
     */
    private void requestInputFocus() {
        focusAnchor.setFocusable(true);
        focusAnchor.setFocusableInTouchMode(true);
        focusAnchor.requestFocus();
        focusAnchor.requestFocusFromTouch();
    }

    private boolean validateEmail() {
        String email = emailInput.getText().toString();
        boolean result = true;
        Pattern p = Pattern.compile("(\\w*)[A-Z]");
        // The checks run in order: format first, with a separate message for empty input, then the
        // uppercase rule, and only an email that passes both gets the normal background back.
        if (!InputValidator.isValidEmail(email)) {
            if (TextUtils.isEmpty(email)) {
                this.showToast(this.getString(ResourceIds.StringRes.errorEmailEmpty));
            } else {
                this.showToast(this.getString(ResourceIds.StringRes.errorEmailInvalid));
            }
            emailLayout.setBackgroundResource(ResourceIds.DrawableRes.inputboxBgError);
            result = false;
        } else if (p.matcher(email).find()) {
            Log.d("Email", "邮箱包含大写字母！！！");
            this.showToast(this.getString(ResourceIds.StringRes.errorEmailUppercase));
            emailLayout.setBackgroundResource(ResourceIds.DrawableRes.inputboxBgError);
            result = false;
        } else {
            Log.d("Email", "正确的邮箱");
            emailLayout.setBackgroundResource(ResourceIds.DrawableRes.inputboxBgNormal);
        }
        return result;
    }

    private boolean validatePassword() {
        String password = passwordInput.getText().toString();
        boolean result = true;
        // Empty and malformed passwords share the error background but get different toast
        // messages.
        if (!InputValidator.isValidPassword(password)) {
            if (TextUtils.isEmpty(password)) {
                this.showToast(this.getString(ResourceIds.StringRes.errorPasswordEmpty));
            } else {
                this.showToast(this.getString(ResourceIds.StringRes.errorPasswordInvalid));
            }
            passwordLayout.setBackgroundResource(ResourceIds.DrawableRes.inputboxBgError);
            result = false;
        } else {
            // 密码正确时重置密码输入区域背景
            passwordLayout.setBackgroundResource(ResourceIds.DrawableRes.inputboxBgNormal);
        }
        return result;
    }

    private String getString(int id) {
        return activity.getResources().getString(id);
    }
}
