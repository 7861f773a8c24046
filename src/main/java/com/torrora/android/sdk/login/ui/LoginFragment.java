/*
 * Builds the SDK login screen, shows or hides the email form, the code field and each third-party
 * provider button from static settings, and passes every user action to a host-supplied Callback.
 * The fragment inflates rootView in onCreateView, and onActivityCreated then binds the views,
 * attaches listeners, builds the LoginForm and starts one helper per enabled provider. Each helper
 * reports success, failure or cancel back through Callback. onActivityResult passes sign-in
 * results to those helpers. setCallback must run before the user can touch anything, because the
 * listeners and canGoBack call the callback without checking it.
 */
package com.torrora.android.sdk.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrora.android.sdk.QuickGameSDKImpl;
import com.torrora.android.sdk.account.ui.LoginForm;
import com.torrora.android.sdk.fragment.BaseTitleFragment;
import com.torrora.android.sdk.model.SdkSettings;
import com.torrora.android.sdk.resource.ResourceIds;
import com.torrora.android.sdk.service.AccountManager;
import com.torrora.android.sdk.thirdlogin.FacebookLogin;
import com.torrora.android.sdk.thirdlogin.GoogleLogin;
import com.torrora.android.sdk.thirdlogin.LineLogin;
import com.torrora.android.sdk.thirdlogin.LogoutCallback;
import com.torrora.android.sdk.thirdlogin.NaverLogin;
import com.torrora.android.sdk.thirdlogin.TwitterManager;
import com.torrora.android.sdk.thirdlogin.VkLogin;

/**
 * The Login Screen
 */
public class LoginFragment extends BaseTitleFragment {

    private static final String TAG = "LoginFragment";

    /**
     * Set only by onCreateView; bindViews, setupListeners and the LoginForm constructor all search
     * inside it, so none of them can run before the view is inflated.
     */
    private View rootView = null;

    /**
     * Holds the view with id flExit, and a click on it closes the screen through canGoBack. The
     * onCreateView parameter of the same name hides this field, which is assigned only in
     * bindViews.
     */
    private FrameLayout container = null;

    /**
     * Account normal login input helper.
     */
    private LoginForm accountHelper = null;

    // =========================================================================
    // Associated views
    // =========================================================================

    private TextView forgotLink = null;
    private TextView registerLink = null;
    private TextView loginButton = null;
    private TextView registerButton = null;
    private TextView useCdKeyButton = null;
    private TextView googleLoginNewText = null;
    private TextView fbLoginNewText = null;
    private TextView messageText = null;
    private ImageView logoImage = null;
    private TextView intervalText = null;
    private LinearLayout googleNewLayout = null;
    private LinearLayout facebookNewLayout = null;
    private LinearLayout emailPasswordLayout = null;
    private LinearLayout forgotRegistLayout = null;
    private LinearLayout cdkeyEditLayout = null;
    private LinearLayout cdkeyKongLayout = null;
    private LinearLayout loginIbLayout = null;
    private LinearLayout ggLayout = null;
    private LinearLayout freePlayLayout = null;

    private FrameLayout twitterFrame = null;
    private FrameLayout googleFrame = null;
    private FrameLayout facebookFrame = null;
    private FrameLayout naverFrame = null;
    private FrameLayout lineFrame = null;
    private FrameLayout vkFrame = null;
    private FrameLayout emailFrame = null;

    private ImageButton twitterButton = null;
    private ImageButton googleButton = null;
    private ImageButton facebookButton = null;
    private ImageButton naverButton = null;
    private ImageButton lineButton = null;
    private ImageButton vkButton = null;
    private ImageButton emailButton = null;

    private EditText accountInput = null;
    private EditText cdkeyInput = null;

    /**
     * Holds only the most recently shown waiting dialog; showWaitingDialog replaces it and
     * dismissWaitingDialog clears it to null.
     */
    WaitingDialog waitingDialog;

    // =========================================================================

    private Callback callback = null;
    /**
     * Each provider helper stays null unless its SdkSettings flag was true when onActivityCreated
     * ran, which is also when bindViews decides whether that provider's buttons are visible.
     */
    private FacebookLogin facebookLogin = null;
    private GoogleLogin googleLogin = null;
    private NaverLogin naverLogin = null;
    private TwitterManager twitterLogin = null;
    private LineLogin lineLogin = null;
    private VkLogin vkLogin = null;

    /**
     * Takes no arguments and stores no state, so the host still has to call setCallback before the
     * screen is used.
     */
    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public void onAttach(Context activity) {
        Log.d(TAG, "onAttach");
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        // The flag picks one of two layouts; bindViews reads the same flag to hide the
        // email/password block in that variant and to show the email icon instead.
        if (QuickGameSDKImpl.isTwTomato)
            rootView = inflater.inflate(ResourceIds.LayoutRes.fragmentLoginTomato, container, false);
        else
            rootView = inflater.inflate(ResourceIds.LayoutRes.fragmentLogin, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);

        // bindViews must run first, because setupListeners attaches listeners to the fields it
        // fills; reversing the order would leave those fields null at that point.
        bindViews();
        setupListeners();

        // The form is created after the root view is inflated, because it looks up its own views
        // inside rootView and binds them in its constructor.
        accountHelper = new LoginForm(getActivity(), rootView);


        // Every provider block maps its outcome the same way: the provider argument of onSuccess
        // is dropped, and a cancel is reported as onThirdPartyError with the literal message
        // "cancel", so the host can't tell a cancel from a failure that carries that same text.
        if (SdkSettings.facebookEnabled) {
            facebookLogin = new FacebookLogin();
            facebookLogin.setCallback(new LogoutCallback() {
                @Override
                public void onSuccess(String type, String provider, String accountId, String name, String accessToken) {
                    callback.onThirdPartyLogin(type, accountId, name, accessToken);
                }

                @Override
                public void onFailed(String message) {
                    callback.onThirdPartyError(message);
                }

                @Override
                public void onCancel() {
                    callback.onThirdPartyError("cancel");
                }
            });
            // Facebook is set up in two steps, setCallback and then a no-argument init, while the
            // other providers get the activity and the callback together in init.
            facebookLogin.init();
        }
        if (SdkSettings.googleEnabled) {
            googleLogin = new GoogleLogin();
            googleLogin.init(getActivity(), new LogoutCallback() {
                @Override
                public void onSuccess(String type, String provider, String accountId, String name, String accessToken) {
                    callback.onThirdPartyLogin(type, accountId, name, accessToken);
                }

                @Override
                public void onFailed(String message) {
                    callback.onThirdPartyError(message);
                }

                @Override
                public void onCancel() {
                    callback.onThirdPartyError("cancel");
                }
            });
        }
        if (SdkSettings.naverEnabled) {
            naverLogin = new NaverLogin();
            naverLogin.init(getActivity(), new LogoutCallback() {
                @Override
                public void onSuccess(String type, String provider, String accountId, String name, String accessToken) {
                    callback.onThirdPartyLogin(type, accountId, name, accessToken);
                }

                @Override
                public void onFailed(String message) {
                    callback.onThirdPartyError(message);
                }

                @Override
                public void onCancel() {
                    callback.onThirdPartyError("cancel");
                }
            });
        }
        if (SdkSettings.twitterEnabled) {
            twitterLogin = new TwitterManager();
            twitterLogin.init(getActivity(), new LogoutCallback() {
                @Override
                public void onSuccess(String type, String provider, String accountId, String name, String accessToken) {
                    callback.onThirdPartyLogin(type, accountId, name, accessToken);
                }

                @Override
                public void onFailed(String message) {
                    callback.onThirdPartyError(message);
                }

                @Override
                public void onCancel() {
                    callback.onThirdPartyError("cancel");
                }
            });
        }
        if (SdkSettings.lineEnabled) {
            lineLogin = new LineLogin();
            lineLogin.init(getActivity(), new LogoutCallback() {
                @Override
                public void onSuccess(String type, String provider, String accountId, String name, String accessToken) {
                    callback.onThirdPartyLogin(type, accountId, name, accessToken);
                }

                @Override
                public void onFailed(String message) {
                    callback.onThirdPartyError(message);
                }

                @Override
                public void onCancel() {
                    callback.onThirdPartyError("cancel");
                }
            });
        }
        if (SdkSettings.vkEnabled) {
            vkLogin = new VkLogin();
            vkLogin.init(getActivity(), new LogoutCallback() {
                @Override
                public void onSuccess(String type, String provider, String accountId, String name, String accessToken) {
                    callback.onThirdPartyLogin(type, accountId, name, accessToken);
                }

                @Override
                public void onFailed(String message) {
                    callback.onThirdPartyError(message);
                }

                @Override
                public void onCancel() {
                    callback.onThirdPartyError("cancel");
                }
            });
        }
    }

    /**
     * Visibility rules are applied in order, so a later block wins over an earlier one. Example:
     * with isTwTomato true, hideEmailLogin false and isForSevenSenses false, the email form, login
     * button and forgot/register row are hidden and the email icon stays visible; with
     * isForSevenSenses also true, the form and both links are shown again.
     */
    private void bindViews() {
        logoImage = rootView.findViewById(ResourceIds.IdRes.ivLoginLogo);
        messageText = rootView.findViewById(ResourceIds.IdRes.tvTitle);
        container = rootView.findViewById(ResourceIds.IdRes.flExit);
        forgotLink = rootView.findViewById(ResourceIds.IdRes.tvForgot);
        registerLink = rootView.findViewById(ResourceIds.IdRes.tvRegister);
        loginButton = rootView.findViewById(ResourceIds.IdRes.tvLogin);
        registerButton = rootView.findViewById(ResourceIds.IdRes.tvFreePlay);
        accountInput = rootView.findViewById(ResourceIds.IdRes.etEmail);
        cdkeyInput = rootView.findViewById(ResourceIds.IdRes.etCdkey);
        useCdKeyButton = rootView.findViewById(ResourceIds.IdRes.tvUseCdKey);
        facebookFrame = rootView.findViewById(ResourceIds.IdRes.flFacebook);
        googleFrame = rootView.findViewById(ResourceIds.IdRes.flGoogle);
        naverFrame = rootView.findViewById(ResourceIds.IdRes.flNaver);
        twitterFrame = rootView.findViewById(ResourceIds.IdRes.flTwitter);
        lineFrame = rootView.findViewById(ResourceIds.IdRes.flLine);
        vkFrame = rootView.findViewById(ResourceIds.IdRes.flVk);
        emailFrame = rootView.findViewById(ResourceIds.IdRes.flEmail);
        facebookButton = rootView.findViewById(ResourceIds.IdRes.ibFacebook);
        googleButton = rootView.findViewById(ResourceIds.IdRes.ibGoogle);
        naverButton = rootView.findViewById(ResourceIds.IdRes.ibNaver);
        twitterButton = rootView.findViewById(ResourceIds.IdRes.ibTwitter);
        lineButton = rootView.findViewById(ResourceIds.IdRes.ibLine);
        vkButton = rootView.findViewById(ResourceIds.IdRes.ibVk);
        emailButton = rootView.findViewById(ResourceIds.IdRes.ibEmail);

        intervalText = rootView.findViewById(ResourceIds.IdRes.intervalTv);
        googleNewLayout = rootView.findViewById(ResourceIds.IdRes.llGoogleLoginNew);
        facebookNewLayout = rootView.findViewById(ResourceIds.IdRes.llFbLoginNew);
        emailPasswordLayout = rootView.findViewById(ResourceIds.IdRes.emailPasswordLayout);
        googleLoginNewText = rootView.findViewById(ResourceIds.IdRes.tvGoogleLoginNew);
        fbLoginNewText = rootView.findViewById(ResourceIds.IdRes.tvFbLoginNew);
        forgotRegistLayout = rootView.findViewById(ResourceIds.IdRes.llForgotRegist);
        cdkeyEditLayout = rootView.findViewById(ResourceIds.IdRes.cdkeyEditLayout);
        cdkeyKongLayout = rootView.findViewById(ResourceIds.IdRes.cdkeyKong);
        loginIbLayout = rootView.findViewById(ResourceIds.IdRes.layoutLoginIb);
        ggLayout = rootView.findViewById(ResourceIds.IdRes.llGg);
        freePlayLayout = rootView.findViewById(ResourceIds.IdRes.llFreePlay);
        if (QuickGameSDKImpl.isTwTomato) {
            //If it is TW_TOMATO hide email password login.
            forgotRegistLayout.setVisibility(View.GONE);
            emailPasswordLayout.setVisibility(View.GONE);
            loginButton.setVisibility(View.GONE);
        }
        // This is the opposite of the block above: the non-TW_TOMATO layout shows the form
        // directly, so its email icon has no use.
        if (!QuickGameSDKImpl.isTwTomato) {
            //If it is not TW_TOMATO hide email icon button.
            emailFrame.setVisibility(View.GONE);
            emailButton.setVisibility(View.GONE);
        }
        // hideEmailLogin hides both ways into email login, the icon and the inline form, whichever
        // layout variant is in use.
        if(SdkSettings.hideEmailLogin){
            emailFrame.setVisibility(View.GONE);
            emailButton.setVisibility(View.GONE);

            emailPasswordLayout.setVisibility(View.GONE);
            loginButton.setVisibility(View.GONE);
            forgotRegistLayout.setVisibility(View.GONE);
        }

        // Runs after hideEmailLogin on purpose, so this flag restores the email form and both
        // links even when the settings asked to hide them.
        if(QuickGameSDKImpl.isForSevenSenses){
            emailPasswordLayout.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.VISIBLE);
            forgotLink.setVisibility(View.VISIBLE);
            registerLink.setVisibility(View.VISIBLE);
            forgotRegistLayout.setVisibility(View.VISIBLE);
        }
        // With cdkeyEnabled, the code field and its spacer are shown and both register entry
        // points are hidden. Otherwise only the use button is hidden, so the code layouts keep
        // their layout-file visibility.
        if (SdkSettings.cdkeyEnabled) {
            cdkeyEditLayout.setVisibility(View.VISIBLE);
            cdkeyKongLayout.setVisibility(View.VISIBLE);

            registerButton.setVisibility(View.GONE);
            freePlayLayout.setVisibility(View.GONE);
        }  else {
            useCdKeyButton.setVisibility(View.GONE);
        }

        // For each disabled provider both the frame and the button inside it are hidden, so no
        // empty frame stays in the icon row.
        if (!SdkSettings.naverEnabled) {
            Log.d(TAG, "hide naver login");
            naverFrame.setVisibility(View.GONE);
            naverButton.setVisibility(View.GONE);
        }

        if (!SdkSettings.facebookEnabled) {
            Log.d(TAG, "hide fb login");
            facebookFrame.setVisibility(View.GONE);
            facebookButton.setVisibility(View.GONE);
        }

        if (!SdkSettings.googleEnabled) {
            Log.d(TAG, "hide google login");
            googleFrame.setVisibility(View.GONE);
            googleButton.setVisibility(View.GONE);
        }

        if (!SdkSettings.twitterEnabled) {
            Log.d(TAG, "hide twitter login");
            twitterFrame.setVisibility(View.GONE);
            twitterButton.setVisibility(View.GONE);
        }

        if (!SdkSettings.lineEnabled) {
            Log.d(TAG, "hide line login");
            lineFrame.setVisibility(View.GONE);
            lineButton.setVisibility(View.GONE);
        }

        if (!SdkSettings.vkEnabled) {
            Log.d(TAG, "hide VK Login");
            vkFrame.setVisibility(View.GONE);
            vkButton.setVisibility(View.GONE);
        }

        // Show the large Google/Facebook buttons instead of the icon row
        if (QuickGameSDKImpl.isForSevenSenses ||
                (SdkSettings.loginStyle == 2 && SdkSettings.googleEnabled && SdkSettings.facebookEnabled) ||
                        (SdkSettings.loginStyle == 1 && (SdkSettings.googleEnabled || SdkSettings.facebookEnabled))) {
            // The large Google/Facebook layout replaces the icon row. Example: loginStyle 2 with
            // only Google enabled fails the test, so the icon row stays; loginStyle 1 with only
            // Google enabled passes, and the Facebook entry is hidden below. setupListeners
            // repeats this exact condition, so both places must change together.
            loginIbLayout.setVisibility(View.VISIBLE);
            ggLayout.setVisibility(View.GONE);

            // intervalText sits between the two large buttons, so it is hidden as soon as either
            // one is missing.
            if (!SdkSettings.googleEnabled) {
                googleNewLayout.setVisibility(View.GONE);
                intervalText.setVisibility(View.GONE);
            }
            if (!SdkSettings.facebookEnabled) {
                facebookNewLayout.setVisibility(View.GONE);
                intervalText.setVisibility(View.GONE);
            }
        } else {
            loginIbLayout.setVisibility(View.GONE);
        }
    }

    private void setupListeners() {
        // The root view has to be focusable and focused, or it never receives key events and the
        // back-key listener below never fires.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the back key's ACTION_DOWN is consumed; every other key and action returns
                // false so the normal handling goes on.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    canGoBack();
                    return true;
                }
                return false;
            }
        });

        // Shared by the forgot and register links. It tints the text while pressed and dispatches
        // on ACTION_UP, even when the finger has left the view. It returns true for every event,
        // so these links never get a separate click event.
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ((TextView) v).setTextColor(getActivity().getResources().getColor(ResourceIds.ColorRes
                                .loginButtonForgotTextColorPressed));
                        break;
                    case MotionEvent.ACTION_UP:
                        ((TextView) v).setTextColor(getActivity().getResources().getColor(ResourceIds.ColorRes
                                .loginButtonForgotTextColorNormal));
                        if (v == registerLink) {
                            callback.onOpenRegister();
                        } else if (v == forgotLink) {
                            callback.onForgotPassword();
                        }
                        break;
                }
                return true;
            }
        };

        forgotLink.setOnTouchListener(onTouchListener);
        registerLink.setOnTouchListener(onTouchListener);

        // Login button click
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty. After the call is sent the button stops taking
                // clicks, and it only works again when the host calls
                // setLoginButtonClickable(true).
                String password = accountHelper.getPassword();
                String email = accountHelper.getEmail();
                if (!"".equals(password) && !"".equals(email)) {
                    callback.onAccountLogin(email, password);
                    setLoginButtonClickable(false);
                }
            }
        });

        // The register button and the free-play layout both lead to onRegister. The text links
        // lead to onOpenRegister instead.
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onRegister();
            }
        });

        // Unlike the other views, freePlayLayout is null-checked here. The emailButton listener
        // below still uses it without a check.
        if (freePlayLayout != null) {
            freePlayLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onRegister();
                }
            });
        }

        useCdKeyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed code is passed on exactly as entered, including an empty string, so
                // any validation is the callback's job.
                String cdkey = cdkeyInput.getText().toString();
                callback.onUseCdKey(cdkey);
            }
        });

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               canGoBack();
            }
        });

        // In the isForSevenSenses variant the Google and Facebook icon buttons get no listeners;
        // that variant always uses the large buttons set up further down.
        if (!QuickGameSDKImpl.isForSevenSenses) {
            if (SdkSettings.googleEnabled) {
                googleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A Google sign-in starts only when the shared apiClient exists and is
                        // connected. In any other state the tap does nothing.
                        if (GoogleLogin.apiClient != null
                                && GoogleLogin.apiClient.isConnected()) {
                            Log.e(TAG, "google service is not connected.");
                            googleLogin.login(getActivity());
                            // Only the Google path shows a waiting dialog; onActivityResult
                            // dismisses it.
                            showWaitingDialog(getString(ResourceIds.StringRes.promptWaiting));
                        }
                    }
                });
            }

            if (SdkSettings.facebookEnabled) {
                facebookButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        facebookLogin.login(getActivity());
                    }
                });
            }
        }

        // The Naver, Twitter, Line and VK listeners are attached whatever the settings say.
        // bindViews has already hidden the button of any disabled provider, and the helper it
        // calls exists only when that provider is enabled.
        naverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                naverLogin.login(getActivity());
            }
        });

        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                twitterLogin.login(getActivity());
            }
        });

        lineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lineLogin.login(getActivity());
            }
        });

        vkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vkLogin.login(getActivity());
            }
        });

        // Must match the condition in bindViews, so that listeners go only onto the large buttons
        // that are actually shown.
        if( QuickGameSDKImpl.isForSevenSenses || (SdkSettings.loginStyle == 2 && SdkSettings.googleEnabled && SdkSettings.facebookEnabled) ||
                (SdkSettings.loginStyle == 1 && (SdkSettings.googleEnabled || SdkSettings.facebookEnabled))) {

            if (SdkSettings.googleEnabled) {
                googleNewLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.d(TAG, "googleNewTV onClick");
                        googleLogin.login(getActivity());
                        showWaitingDialog(getString(ResourceIds.StringRes.promptWaiting));
                    }
                });
            }

            if (SdkSettings.facebookEnabled) {
                facebookNewLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.d(TAG, "facebookNewTV onClick");
                        facebookLogin.login(getActivity());
                    }
                });
            }
        }

        // Switches the TW_TOMATO variant from the icon screen to the email form. It shows the
        // form, button and links, hides the icon row, the register entries and the logo, and puts
        // the login title in place of the logo.
        emailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forgotRegistLayout.setVisibility(View.VISIBLE);
                emailPasswordLayout.setVisibility(View.VISIBLE);
                loginButton.setVisibility(View.VISIBLE);

                ggLayout.setVisibility(View.GONE);
                registerButton.setVisibility(View.GONE);
                freePlayLayout.setVisibility(View.GONE);
                // The logo and title views are null-checked here, unlike the other views used in
                // this listener.
                if (logoImage != null)
                    logoImage.setVisibility(View.GONE);
                if (messageText != null) {
                    messageText.setVisibility(View.VISIBLE);
                    messageText.setText(ResourceIds.StringRes.loginLogin);
                }
            }
        });

    }

    /**
     * Left empty because all view binding happens in bindViews, called from onActivityCreated.
     */
    @Override
    protected void initView(View view) {
    }

    @Override
    public void onStart() {
        // onStart runs each time the screen becomes visible again, so the saved account is written
        // back into the field each time and replaces anything the user typed.
        Log.d(TAG, "onStart");
        super.onStart();

        // Prefill the saved account
        if (callback != null && StringUtil.isNotEmpty(callback.getSavedAccount()))
            accountInput.setText(callback.getSavedAccount());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sets the single receiver for every action on this screen. It must be set before
     * onActivityCreated returns, because from then on the listeners and provider callbacks call
     * it.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Implemented by the host to carry out each login path; this fragment only collects input and
     * picks which method to call.
     */
    public interface Callback {
        /**
         * call this method then user login with password
         * @param email
         * @param password
         */
        void onAccountLogin(String email, String password);

        /**
         * call this method when a third-party login succeeds
         * @param type
         * @param accountId
         * @param name
         * @param accessToken
         */
        void onThirdPartyLogin(String type, String accountId, String name, String accessToken);

        /**
         * Called from canGoBack just before the host activity is finished.
         */
        void onClose();

        /**
         * Gets the provider's failure message, or the literal "cancel" when the user backs out of
         * a provider sign-in.
         */
        void onThirdPartyError(String message);

        /**
         * Called from the register button and the free-play layout. onOpenRegister is called from
         * the register text link.
         */
        void onRegister();

        void onOpenRegister();

        void onForgotPassword();

        /**
         * Gets the raw, possibly empty, contents of the code field.
         */
        void onUseCdKey(String cdkey);

        /**
         * Read in onStart; a null or empty result leaves the account field as it is.
         */
        String getSavedAccount();
    }

    /**
     * Called by the back key and by a tap on the flExit container. It clears the stored user info,
     * tells the host, and finishes the whole activity. Its result is always false.
     */
    @Override
    public boolean canGoBack() {
        AccountManager.getInstance().setUserInfo(null);
        callback.onClose();
        getActivity().finish();
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each enabled provider that has a helper gets every result. The Google branch also closes
        // the waiting dialog, whichever provider the result belongs to.
        if (SdkSettings.googleEnabled) {
            if (googleLogin != null) {
                googleLogin.onActivityResult(requestCode, resultCode, data);
                dismissWaitingDialog();
            }
        }
        if (SdkSettings.facebookEnabled) {
            if (facebookLogin != null) {
                facebookLogin.onActivityResult(requestCode, resultCode, data);
            }
        }
        if (SdkSettings.twitterEnabled) {
            if (twitterLogin != null) {
                twitterLogin.onActivityResult(requestCode, resultCode, data);
            }
        }
        if (SdkSettings.lineEnabled) {
            if (lineLogin != null) {
                lineLogin.onActivityResult(requestCode, resultCode, data);
            }
        }
        if (SdkSettings.vkEnabled) {
            if (vkLogin != null)
                vkLogin.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
    }

    /**
     * Makes a new dialog on every call and keeps only the newest reference. The message string
     * goes in as the second argument of show.
     */
    public void showWaitingDialog(String message) {
        Log.e(TAG, "showWaitingDialog");
        waitingDialog = WaitingDialog.newInstance();
        waitingDialog.show(getFragmentManager(), message);
    }

    /**
     * Safe to call more than once, since the field is cleared after the first dismissal.
     * dismissAllowingStateLoss lets it run even after the fragment's state has been saved.
     */
    public void dismissWaitingDialog() {
        if (waitingDialog != null) {
            waitingDialog.dismissAllowingStateLoss();
            waitingDialog = null;
        }

    }

    /**
     * The counterpart of the login click, which turns the button off; the host calls this with
     * true once the account login has finished, so the user can try again.
     */
    public void setLoginButtonClickable(boolean clickable) {
        if (loginButton!= null) {
            loginButton.setClickable(clickable);
        }
    }
}
