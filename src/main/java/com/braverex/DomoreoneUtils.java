/*
 * Two Activity/Context helpers: loadUrl hands a URL to whichever app handles ACTION_VIEW, and
 * showAlertDialog shows a one-button modal message.
 */
package com.braverex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class DomoreoneUtils
{
    private static String TAG = "MysteryUtils";

    /**
     * targetType is not used; every URL opens with ACTION_VIEW, and one that no app can handle is
     * only logged.
     */
    public static void loadUrl(Activity activity, String url, int targetType){
        // A null or empty URL is logged and dropped before Uri.parse runs.
        if(url == null || "".equals(url)) {
            Log.e(TAG, "loadUrl failure: invaild url!!!!");
            return;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "loadUrl failure: no app opens " + url);
        }
    }

    public static void showAlertDialog(Context context, String title, String msg, String btn,
                                       DialogInterface.OnClickListener onClickListener) {
        // setCancelable(false) keeps the back key and outside taps from closing the dialog, which
        // leaves the single positive button as the user's way to close it.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setPositiveButton(btn, onClickListener)
                .setMessage(msg)
                .setCancelable(false)
                .show();
    }
}
