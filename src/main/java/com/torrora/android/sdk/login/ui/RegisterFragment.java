/*
 * Shows the register form and, on the sign-up tap, hands the entered email and password to the
 * register call of the hosting LoginActivity. The LoginForm built over the root view supplies both
 * values. The exit control pops this fragment off the parent fragment manager's back stack.
 */
package com.torrora.android.sdk.login.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrora.android.sdk.account.ui.LoginForm;
import com.torrora.android.sdk.activity.LoginActivity;
import com.torrora.android.sdk.fragment.BaseTitleFragment;
import com.torrora.android.sdk.resource.ResourceIds;

/** The register screen: email and password through LoginForm's checks. */
public class RegisterFragment extends BaseTitleFragment {
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        rootView = inflater.inflate(ResourceIds.LayoutRes.fragmentRegister, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    protected void initView(View root) {
        // Declared final so the click handler below reads values from this one form built over
        // this root.
        final LoginForm form = new LoginForm(getActivity(), root);
        root.findViewById(ResourceIds.IdRes.tvSignUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = form.getPassword();
                String email = form.getEmail();
                // Register is called only when neither value is an empty string; a tap with either
                // one empty does nothing.
                if (!"".equals(password) && !"".equals(email)) {
                    ((LoginActivity) getActivity()).register(email, password);
                }
            }
        });
        root.findViewById(ResourceIds.IdRes.flExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to whichever screen lies below on the back stack.
                getParentFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public boolean canGoBack() {
        return true;
    }
}
