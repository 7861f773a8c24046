package com.torrora.android.sdk.account.ui;

import android.content.Context;
import android.widget.Toast;

import com.torrora.android.sdk.utils.log.QGLog;

/** Messages to the player, and the screens shown (to the SDK log). */
public class ReportUtils {

    public static void showToast(Context context, String msg) {
        // Toast.makeText needs a thread with a Looper, normally the main thread.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void reportTitle(Context context, String title) {
        // Only writes to the SDK log; nothing is shown or sent.
        QGLog.d("QGReport", "screen: " + title);
    }
}
