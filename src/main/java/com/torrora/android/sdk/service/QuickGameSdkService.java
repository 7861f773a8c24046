package com.torrora.android.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.torrora.android.sdk.service.user.FacebookShareBinder;
import com.torrora.android.sdk.service.user.PaymentInterface;
import com.torrora.android.sdk.service.user.UserCenterBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's service: hands out the payment, user-center and Facebook-share binders by intent
 * action, runs their requests off the main thread, and sends each outcome as a broadcast to this
 * app: success in "data", an error message in "error_data", a status in "result".
 */
public class QuickGameSdkService extends Service {
    public static final String PAYMENT_SERVICE = "com.torrora.android.sdk.PAYMENT_SERVICE";
    public static final String USER_CENTER_SERVICE = "com.torrora.android.sdk.USER_CENTER_SERVICE";
    public static final String FACEBOOK_SHARE_SERVICE = "com.torrora.android.sdk.FACEBOOK_SHARE_SERVICE";
    /**
     * A single thread, so tasks run one at a time in the order they were submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public IBinder onBind(Intent intent) {
        String action = intent.getAction();
        // Any other action, or none at all, gets the payment binder.
        if (USER_CENTER_SERVICE.equals(action)) {
            // Each bind gets a new binder.
            return new UserCenterBinder(this);
        }
        if (FACEBOOK_SHARE_SERVICE.equals(action)) {
            return new FacebookShareBinder(this);
        }
        return new PaymentInterface(this);
    }

    public void runTask(Runnable task) {
        executor.execute(task);
    }

    private void send(Intent intent) {
        // setPackage limits the broadcast to receivers in this app.
        sendBroadcast(intent.setPackage(getPackageName()));
    }

    public void sendSuccessBroadcast(String action, String data) {
        send(new Intent(action).putExtra("data", data));
    }

    public void sendErrorBroadcast(String action, String message) {
        send(new Intent(action).putExtra("error_data", message));
    }

    /** The status, with the answer in "data" on success or in "error_data" on failure. */
    public void sendResultBroadcast(String action, boolean result, String data) {
        // With true the text goes in "data", with false in "error_data". For example (false,
        // "timeout") gives result=false, error_data="timeout".
        send(new Intent(action).putExtra("result", result).putExtra(result ? "data" : "error_data", data));
    }

    public void sendStatus(String action, boolean result) {
        // Only the status is sent, with no payload.
        send(new Intent(action).putExtra("result", result));
    }
}
