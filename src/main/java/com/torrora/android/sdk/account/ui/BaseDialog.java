/*
 * Builds a confirm/cancel dialog from an inflated layout, styles its container, buttons and texts
 * with colours and backgrounds read from SdkSettings, and sizes its window to a fraction of the
 * screen when shown. The constructor inflates the layout, binds the views, sets the content and
 * wires the clicks in that order, since the click handlers need the bound buttons. Confirm reports
 * onConfirm, while cancel and a tap on the backdrop both report onCancel, and each then dismisses
 * the dialog.
 */
package com.torrora.android.sdk.account.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrora.android.sdk.QuickGameSDKImpl;
import com.torrora.android.sdk.model.SdkSettings;
import com.torrora.android.sdk.resource.ResourceIds;

public class BaseDialog {

    private Activity activity = null;
    private Dialog dialog = null;

    private RelativeLayout container = null;
    private FrameLayout backdrop = null;
    private TextView titleView = null;
    private TextView messageView = null;
    private TextView confirmButton = null;
    private TextView cancelButton = null;

    private DialogListener listener;

    public BaseDialog(Context context, DialogListener parentListener) {
        dialog = new Dialog(context, ResourceIds.StyleRes.dialogTransparentStyle);
        listener = parentListener;
        // The context must be an Activity or this cast throws ClassCastException; the activity is
        // kept for the orientation check and the screen size used in show().
        activity = (Activity) context;
        View dialogContainerView = LayoutInflater.from(context).inflate(ResourceIds.LayoutRes.baseDialog, null, false);
        this.bindViews(dialogContainerView);
        dialog.setContentView(dialogContainerView);
        setListeners();
    }

    private void bindViews(View dialogContainerView) {
        container = dialogContainerView.findViewById(ResourceIds.IdRes.dialogBaseLayout);
        backdrop = dialogContainerView.findViewById(ResourceIds.IdRes.flExit);
        titleView = dialogContainerView.findViewById(ResourceIds.IdRes.dialogTxtTitle);
        messageView = dialogContainerView.findViewById(ResourceIds.IdRes.dialogTxtMessage);
        confirmButton = dialogContainerView.findViewById(ResourceIds.IdRes.dialogSure);
        cancelButton = dialogContainerView.findViewById(ResourceIds.IdRes.dialogCancel);
        Log.d("QhBaseDialog", "id:" + SdkSettings.getCancelButtonBackground());
        Log.d("QhBaseDialog", "id:" + SdkSettings.getTitleTextColor());
        Log.d("QhBaseDialog", "id:" + SdkSettings.getMessageTextColor());
        Log.d("QhBaseDialog", "id:" + SdkSettings.getCancelButtonBackground());
        container.setBackgroundResource(SdkSettings.getDialogBackground());
        cancelButton.setBackgroundResource(SdkSettings.getCancelButtonBackground());
        // SdkSettings supplies colour resource ids, so each one is resolved through
        // Resources.getColor before setTextColor receives it.
        confirmButton.setTextColor(dialogContainerView.getResources().getColor(SdkSettings.getConfirmTextColor()));
        cancelButton.setTextColor(dialogContainerView.getResources().getColor(SdkSettings.getCancelTextColor()));
        titleView.setTextColor(dialogContainerView.getResources().getColor(SdkSettings.getTitleTextColor()));
        messageView.setTextColor(dialogContainerView.getResources().getColor(SdkSettings.getMessageTextColor()));
    }

    public void show() {
        // The window size is set after show(). Integer division runs before multiplying, so
        // landscape 1920x1080 gives 1920/18*8 = 848 by 1080/18*12 = 720, and portrait 1080x2340
        // gives 1080/22*18 = 882 by 2340/22*8 = 848.
        dialog.show();
        if (QuickGameSDKImpl.getInstance().isLandscape(activity)) {
            dialog.getWindow().setLayout(getScreenWidth(activity) / 18 * 8, getScreenHeight(activity) / 18 * 12);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            dialog.getWindow().setLayout(getScreenWidth(activity) / 22 * 18, getScreenHeight(activity) / 22 * 8);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told before the dialog is dismissed, and it must be non-null
                // because no check is made here or in the other two handlers.
                listener.onConfirm();
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
                dialog.dismiss();
            }
        });
        // Tapping the backdrop counts as cancel, so the listener hears onCancel exactly as it
        // would from the cancel button.
        backdrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
                dialog.dismiss();
            }
        });
    }

    /**
     * Both helpers read pixel sizes from the display metrics of the given context's resources.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public interface DialogListener {
        public void onConfirm();

        public void onCancel();
    }
}
