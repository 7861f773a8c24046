/*
 * Robolectric tests for the static helpers that the game's script calls: Wrapper for the device
 * type and vibration, MysteryDevice for the device id and info, DebugTool for the debug query
 * string, and DomoreoneUtils for opening URLs and alert dialogs. Most tests start the game
 * activity first, because those helpers act on it. Screen sizes are chosen per test with
 * Robolectric qualifiers in dp.
 */
package com.braverex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Wrapper, MysteryDevice, DebugTool and DomoreoneUtils, as the game's script calls them. */
@RunWith(RobolectricTestRunner.class)
public class GameHelpersTest {

    /**
     * Builds and fully sets up the game activity, so that the helpers can use it as their current
     * activity.
     */
    private MysterySaiyanActivity startGame() {
        return Robolectric.buildActivity(MysterySaiyanActivity.class).setup().get();
    }

    /**
     * 640x360 dp is a ratio of about 1.78, and for this screen getDeviceType is expected to return
     * 5.
     */
    @Test
    @Config(qualifiers = "w640dp-h360dp")
    public void wideScreenIsAPhoneAndVibrates() {
        MysterySaiyanActivity game = startGame();
        assertEquals(5, Wrapper.getDeviceType());
        Wrapper.vibrate(300);
        Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // The shadow records both that vibration is on and the duration that was asked for.
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
        Wrapper.cancelVibrate();
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    /**
     * 600/400 is exactly 1.5 and gives 6, so a ratio of 1.5 is not enough for 5.
     */
    @Test
    @Config(qualifiers = "w600dp-h400dp")
    public void ratioOfExactlyOneAndAHalfIsAPad() {
        startGame();
        assertEquals(6, Wrapper.getDeviceType());
    }

    /**
     * A portrait screen, 360/640 = 0.5625, also gives 6.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void portraitIsAPad() {
        startGame();
        assertEquals(6, Wrapper.getDeviceType());
    }

    @Test
    public void deviceIdIsAndroidIdElseAGeneratedIdKeptForTheProcess() throws Exception {
        MysteryDevice.initApplication(RuntimeEnvironment.getApplication());
        // Clears the cached id, so the next call reads ANDROID_ID again instead of returning an
        // earlier value.
        MysteryDevice.sDeviceId = null;
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", MysteryDevice.getDeviceId());

        MysteryDevice.sDeviceId = null;
        // With an empty ANDROID_ID, a generated id is expected: 32 characters with no hyphens. The
        // repeated call at the end returns the same value, because it is cached in sDeviceId.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "");
        String generated = MysteryDevice.getDeviceId();
        assertEquals(32, generated.length());
        assertFalse(generated.contains("-"));
        assertEquals(generated, MysteryDevice.getDeviceId());

        // The info JSON reuses the cached generated id and reports an empty imei.
        JSONObject info = new JSONObject(MysteryDevice.getDeviceInfo());
        assertEquals(generated, info.getString("device_id"));
        assertEquals("android", info.getString("system_name"));
        assertEquals(android.os.Build.VERSION.SDK_INT, info.getInt("sdk_version"));
        assertEquals("", info.getString("imei"));
        assertTrue(info.getLong("total_memory") > 0);
    }

    @Test
    public void debugInfoIsParsedFromTheQueryString() {
        // Before any query string is set, a null key gives "" and the midas release flag reads
        // true.
        assertEquals("", DebugTool.getDebugInfo(null));
        assertTrue(DebugTool.getMidasRelease());
        DebugTool.setDebugInfo("server=test&midas_release=true");
        assertTrue(DebugTool.getMidasRelease());
        // Each set adds to what earlier calls parsed rather than replacing it, so "server" is
        // still "test" after this second string.
        DebugTool.setDebugInfo("level=3&midas_release=false");
        assertEquals("test", DebugTool.getDebugInfoByKeyValue("server"));
        assertEquals("3", DebugTool.getDebugInfo("level"));
        assertEquals("", DebugTool.getDebugInfo("missing"));
        assertFalse(DebugTool.getMidasRelease());
        DebugTool.setDebugInfo("verbose&level=4");
        // "verbose" has no "=" and is skipped, while "level=4" overrides the earlier 3.
        assertEquals("a pair without a value is skipped", "4", DebugTool.getDebugInfo("level"));
        DebugTool.setDebugInfo("midas_release=true");
        // Once a query string has made the flag false, a later midas_release=true leaves it false.
        assertFalse("nothing sets it back", DebugTool.getMidasRelease());
    }

    @Test
    public void loadUrlOpensTheBrowserAndAlertDialogCannotBeCancelled() {
        MysterySaiyanActivity game = startGame();
        // An empty URL with flag 0 must start no view intent. The loop drains every intent that
        // was started, so none can slip past the check.
        DomoreoneUtils.loadUrl(game, "", 0);
        Intent started = shadowOf(game).getNextStartedActivity();
        while (started != null) {
            assertNotEquals(Intent.ACTION_VIEW, started.getAction());
            started = shadowOf(game).getNextStartedActivity();
        }
        DomoreoneUtils.loadUrl(game, "https://example.com/news", 1);
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/news", view.getDataString());

        // A one-element array lets the lambda set a flag that the test can read afterwards.
        final boolean[] clicked = {false};
        DomoreoneUtils.showAlertDialog(game, "Notice", "Update ready", "OK", (d, which) -> clicked[0] = true);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the click handling posted to the main looper before the listener and dismissal are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(clicked[0]);
        assertFalse(dialog.isShowing());
    }
}
