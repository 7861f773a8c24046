/*
 * Shows a message in a small untitled dialog that stays open until it is dismissed. show stores
 * the text and passes it on as the fragment tag, and onCreateView builds the window around that
 * text.
 */
package com.torrora.android.sdk.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.torrora.android.sdk.utils.SdkKeys;

/**
 * 显示一条消息的对话框，不会自动关闭
 */
public class MessageDialogFragment extends DialogFragment {

    String message;

    public static MessageDialogFragment newInstance() {
        return new MessageDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, this.getTheme());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;
        // The 280 by 60 dp size is converted to pixels, so a density of 3.0 gives 840 by 180.
        int w = (int)(280*density);
        int h = (int)(60*density);
        View view = getActivity().getLayoutInflater().inflate(SdkKeys.LayoutResources.messageDialog, null);
        TextView messageTv = view.findViewById(SdkKeys.IdResources.messageText);
        // A null or empty message leaves the layout's own text in place. The field is not restored
        // when the system recreates the fragment, so that case also shows the layout's text.
        if (!TextUtils.isEmpty(message)) {
            messageTv.setText(message);
        }
        final WindowManager.LayoutParams attrs = new WindowManager.LayoutParams();
        attrs.width = w;
        attrs.height = h;
        attrs.type = WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG;
        attrs.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Content goes straight into the dialog window. No key listener is set, so the back key
        // keeps the dialog's default behaviour.
        getDialog().setContentView(view,attrs);
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(SdkKeys.ColorResources.messageDialogBackground));
        return null;
    }

    @Override
    public void show(FragmentManager manager, String message) {
        this.message = message;
        super.show(manager, message);
    }
}
