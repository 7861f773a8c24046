/*
 * Shows a modal waiting dialog with one line of text, where the overridden show treats its tag
 * argument as that text. onCreate applies a transparent no-title style; onCreateView inflates one
 * of two layouts by an SDK flag, fills in the message, blocks cancelling and forwards key events
 * to the host activity.
 */
package com.torrora.android.sdk.login.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torrora.android.sdk.QuickGameSDKImpl;
import com.torrora.android.sdk.resource.ResourceIds;

public class WaitingDialog extends DialogFragment {

    /**
     * The host activity must implement this; the dialog casts it in its key listener.
     */
    public interface WaitingDialogListener {
        void onDismissRequested();
    }

    private TextView messageView;
    private String message = "";

    public WaitingDialog() {
        super();
        Log.d("quickGame","waitingDialog create");
    }

    public static WaitingDialog newInstance() {
        return new WaitingDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, ResourceIds.StyleRes.dialogTransparentStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        if(QuickGameSDKImpl.isTwTomato)
            view = inflater.inflate(ResourceIds.LayoutRes.dialogPromptWaitingTomato, container);
        else
            view = inflater.inflate(ResourceIds.LayoutRes.dialogPromptWaiting, container);
        messageView = view.findViewById(ResourceIds.IdRes.tvTitle);
        messageView.setText(message);
        setCancelable(false);
        // Every key event, down or up and of any key, calls onDismissRequested on the host
        // activity, and a host that does not implement WaitingDialogListener throws
        // ClassCastException. Returning false leaves the event unconsumed, while
        // setCancelable(false) keeps back from closing the dialog itself.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                ((WaitingDialogListener) getActivity()).onDismissRequested();
                return false;
            }
        });

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        this.message = tag;
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
