/*
 * Base for SDK screens that work through QuickGameSdkService. connect registers a receiver for the
 * given result actions and binds the service for one action. The binder then arrives through
 * onServiceReady, and each matching broadcast through onServiceResult. onDestroy undoes both.
 * Subclasses call connect from onCreate, because onDestroy unregisters the receiver
 * unconditionally. messageOf and jsonOf turn server error text and JSON payloads into usable
 * values.
 */
package com.torrora.android.sdk.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import androidx.fragment.app.FragmentActivity;

import com.torrora.android.sdk.service.QuickGameSdkService;
import com.torrora.android.sdk.utils.SdkKeys;

import org.json.JSONObject;

/** An SDK screen that works through one of QuickGameSdkService's binders and its result broadcasts. */
public abstract class ServiceActivity extends FragmentActivity {
    /**
     * True only when bindService succeeded, so onDestroy unbinds only a real binding.
     */
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Hands the raw binder to the subclass, which casts it to its service interface.
            onServiceReady(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onServiceResult(intent.getAction(), intent);
        }
    };

    /** Binds the service's binder for the action and listens to the result actions. */
    protected void connect(String serviceAction, String... resultActions) {
        IntentFilter filter = new IntentFilter();
        for (String action : resultActions) filter.addAction(action);
        // From Android 13 the receiver is registered as not exported, so only broadcasts from this
        // app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        // BIND_AUTO_CREATE starts the service if needed, and the binder reaches onServiceReady
        // through connection.
        bound = bindService(new Intent(this, QuickGameSdkService.class).setAction(serviceAction), connection, Context.BIND_AUTO_CREATE);
    }

    /** A server error (a broadcast's or an answer's) is its message, or its error object's; without a message, the default one. */
    static String messageOf(Context context, String error) {
        // Text starting with "{" is parsed and its "message" taken. For example, {"message":"Bad
        // code"} gives "Bad code" and "Timeout" stays "Timeout". Null, empty or unparseable text
        // falls back to the default error string.
        String message = error != null && error.startsWith("{") ? jsonOf(error).optString("message") : error;
        return message == null || message.isEmpty() ? context.getString(SdkKeys.ResourceIds.defaultError) : message;
    }

    /**
     * Never throws: null or malformed text yields an empty object, whose optString lookups return
     * empty strings.
     */
    protected static JSONObject jsonOf(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    protected abstract void onServiceReady(IBinder binder);

    protected abstract void onServiceResult(String action, Intent result);

    @Override
    protected void onDestroy() {
        // Assumes connect registered the receiver. Unbinding happens only if binding succeeded.
        unregisterReceiver(receiver);
        if (bound) unbindService(connection);
        super.onDestroy();
    }
}
