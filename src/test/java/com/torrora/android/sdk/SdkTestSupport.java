/*
 * Drives the SDK in a Robolectric test. start builds a plain activity and starts StandInServer at
 * the address SdkUtils.getMetaData gives for sdk_server_url. It then initialises QuickGameManager
 * with this object as its callback. The SDK reports through the three callbacks, which record text
 * lines in events and keep the last login's user and holder. A test polls those with await, which
 * runs queued main-looper work between checks, while type and touch act on screens as a player
 * would.
 */
package com.torrora.android.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.qk.sdk.core.SdkUtils;
import com.qhdfentwelve.and.R;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.model.QGUserHolder;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/** Starts the SDK as the game does (QuickGameManager.init with the SDK key) against the stand-in server. */
public class SdkTestSupport implements QuickGameManager.SDKCallback {
    public final List<String> events = new ArrayList<>();
    public QGUserData user;
    public QGUserHolder holder;
    public StandInServer server;
    public Activity game;

    public static SdkTestSupport start() throws Exception {
        SdkTestSupport sdk = new SdkTestSupport();
        sdk.game = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.server = StandInServer.start(SdkUtils.getMetaData(sdk.game, "sdk_server_url"));
        QuickGameManager.getInstance().init(sdk.game, sdk.game.getString(R.string.SDK_QuickKey), sdk);
        // Either init result ends the wait, so start also returns after a failed init and callers
        // must read events themselves.
        await(() -> sdk.events.contains("init true") || sdk.events.contains("init false"));
        return sdk;
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds with a 10 ms sleep each give roughly five seconds before the final assertion
        // fails the test.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    public static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Waits for the next login result of the screens. */
    public void awaitLogin() throws InterruptedException {
        // holder is only ever set, never cleared, so once one login has arrived every later call
        // returns at once.
        await(() -> holder != null);
    }

    @Override
    public void onInitFinished(boolean isSuccess) {
        events.add("init " + isSuccess);
    }

    @Override
    public void onLoginFinished(QGUserData userData, QGUserHolder userHolder) {
        user = userData;
        holder = userHolder;
        events.add("login " + userHolder.getStateCode());
    }

    @Override
    public void onLogout() {
        events.add("logout");
    }
}
