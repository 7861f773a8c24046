/*
 * Base for titled SDK fragment screens: subclasses build their views in initView, declare through
 * canGoBack whether back navigation is allowed, and share setTitle for the title bar.
 */
package com.torrora.android.sdk.fragment;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.torrora.android.sdk.QuickGameSDKImpl;
import com.torrora.android.sdk.account.ui.ReportUtils;
import com.torrora.android.sdk.view.QGTitleBar;

public abstract class BaseTitleFragment extends Fragment implements View.OnClickListener {

    protected String title;

    protected QGTitleBar titleBar;

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
            if (titleBar != null) {
                titleBar.setTitle(this.title);
                // Once the title is applied to an existing bar, the pending value is dropped;
                // without a bar it stays in title. Null or empty titles skip both this step and
                // the report.
                this.title = null;
            }
            ReportUtils.reportTitle(QuickGameSDKImpl.getInstance().getContext(), title);
        }
    }

    public abstract boolean canGoBack();

    protected abstract void initView(View root);

    @Override
    public void onClick(View v) {

    }
}
