/*
 * Robolectric tests of how the Splash screen handles the write-storage permission. Each test
 * builds Splash, then runs one second of main-looper time so that Splash's delayed permission step
 * has happened. With the permission refused, a tip dialog appears; its button opens the system
 * app-details settings, and resuming the screen makes Splash ask again. With the permission
 * already granted, Splash starts MysterySaiyanActivity and finishes itself.
 */
package com.braverex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Advances the main looper clock by one second so that work Splash posted with a delay
     * actually runs; the assertions that follow expect the permission request or the next activity
     * to exist by then.
     */
    private static void fade() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void refusedStorageShowsTipThenSettingsThenAsksAgain() {
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
        Splash splash = controller.get();
        ShadowActivity shadow = shadowOf(splash);
        fade();
        // Robolectric records the request instead of showing a system prompt, so the test reads
        // the request code and permission from the shadow.
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(Splash.REQUEST_WRITE_EXTERNAL_STORAG, request.requestCode);
        assertEquals(STORAGE, request.requestedPermissions[0]);

        // The denial is delivered by calling the callback directly with PERMISSION_DENIED for the
        // one requested permission, as the platform would after the user refuses.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(tip.isShowing());
        assertEquals(splash.getString(com.qhdfentwelve.and.R.string.PopView_PermissionsTitle), shadowOf(tip).getTitle().toString());
        assertEquals(splash.getString(com.qhdfentwelve.and.R.string.PopView_PermissionsDes),
                ((TextView) tip.findViewById(android.R.id.message)).getText().toString());
        assertEquals(splash.getString(com.qhdfentwelve.and.R.string.PopView_PermissionsBtnText),
                tip.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper before the test looks for started
        // intents.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadow.getNextStartedActivity();
        // Other intents may already have been started before the settings intent, so the queue is
        // drained until the app-details action turns up.
        while (!Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings.getAction())) {
            settings = shadow.getNextStartedActivity();
        }
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + splash.getPackageName(), settings.getData().toString());

        // Pausing and then resuming simulates coming back from the settings screen; a request
        // object different from the first one shows that Splash asked again.
        controller.pause().resume();
        assertNotSame("asks again on return", request, shadow.getLastRequestedPermission());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void grantedStorageOpensTheGameAndFinishes() {
        // Granting before setup means Splash has nothing to ask for and goes straight to the game
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        fade();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MysterySaiyanActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
