/*
 * Shows the forgot-password form and, on submit, passes the account read from ResetFormHelper to
 * the sendCode call of the hosting LoginActivity. The exit control pops this fragment off the
 * parent fragment manager's back stack.
 */
package com.torrora.android.sdk.login.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrora.android.sdk.account.ui.ResetFormHelper;
import com.torrora.android.sdk.activity.LoginActivity;
import com.torrora.android.sdk.fragment.BaseTitleFragment;
import com.torrora.android.sdk.resource.ResourceIds;

/** Forgot password: the email that the reset code goes to. */
public class ResetSendCodeFragment extends BaseTitleFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to the container here; the fragment manager does that with the
        // returned view.
        View root = inflater.inflate(ResourceIds.LayoutRes.fragmentResetpasswordSendcode, container, false);
        initView(root);
        return root;
    }

    @Override
    protected void initView(View root) {
        final ResetFormHelper form = new ResetFormHelper(getActivity(), root);
        root.findViewById(ResourceIds.IdRes.tvSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = form.getAccount();
                // An empty account makes the tap do nothing. Otherwise, the cast below requires
                // the host activity to be a LoginActivity.
                if (!"".equals(email)) {
                    ((LoginActivity) getActivity()).sendCode(email);
                }
            }
        });
        root.findViewById(ResourceIds.IdRes.flExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves this screen and shows the one below it on the back stack.
                getParentFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public boolean canGoBack() {
        return true;
    }
}
