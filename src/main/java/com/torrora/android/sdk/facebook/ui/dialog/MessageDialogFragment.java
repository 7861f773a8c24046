/*
 * Shows a fixed-style floating dialog holding one text passed through the arguments. newInstance
 * stores the text under "content", onCreate reads it back and sets a no-title transparent style,
 * and onActivityCreated puts it in the TextView and makes any touch on the root view close the
 * dialog. Posting any message to dismissHandler closes it as well.
 */
package com.torrora.android.sdk.facebook.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.torrora.android.sdk.resource.ResourceIds;

import java.lang.ref.WeakReference;

/**
 * 显示固定样式信息的浮窗
 */
public class MessageDialogFragment extends DialogFragment {

    /**
     * Created with the fragment and bound to it through a weak reference, so a pending message
     * does not keep a destroyed fragment in memory.
     */
    public final DismissHandler dismissHandler = new DismissHandler(this);

    private View rootView;
    private TextView contentView;
    private DialogInterface.OnDismissListener dismissListener;

    private String content;

    public MessageDialogFragment() {
    }

    public static MessageDialogFragment newInstance(String content) {
        MessageDialogFragment f = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putString("content", content);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The style has to be set here, before the dialog is created, for DialogFragment to apply
        // it.
        setStyle(DialogFragment.STYLE_NO_TITLE, ResourceIds.StyleRes.qgTransparent);
        Bundle args = getArguments();
        if (args != null) {
            content = args.getString("content");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceIds.LayoutRes.dialogFragmentInfo, container);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        contentView = rootView.findViewById(ResourceIds.IdRes.hwDialogFragmentContent);
        contentView.setText(content);

        setupTouchDismiss();
    }

    public void setupTouchDismiss() {
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The first touch event of any kind dismisses, and returning true consumes it.
                dismiss();
                return true;
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener == null) {
            return;
        }
        dismissListener.onDismiss(dialog);
    }

    // 收到消息时关闭浮窗的handler
    public static class DismissHandler extends Handler {
        WeakReference<MessageDialogFragment> fragmentRef;

        public DismissHandler(MessageDialogFragment f) {
            fragmentRef = new WeakReference<>(f);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Null once the fragment has been collected, in which case the message is ignored.
            MessageDialogFragment f = fragmentRef.get();
            if (f != null) {
                // The state-loss variant avoids the exception plain dismiss throws after the host
                // has saved its state.
                f.dismissAllowingStateLoss();
            }
        }
    }
}
