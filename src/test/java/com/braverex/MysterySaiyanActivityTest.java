/*
 * Robolectric test that the game activity starts on the engine and wires up the game side. It
 * checks that the activity registers with Wrapper, asks for the storage permission, initialises
 * the cohesion agent, and provides device info. It also checks that a Facebook login, started
 * through FacebookManager, gets its activity result back through the activity.
 */
package com.braverex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.drarevex.fyfacebook.FacebookManager;
import com.facebook.login.LoginManager;
import com.pelroto.CohesionAgent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MysterySaiyanActivityTest {

    @Test
    public void startsOnTheEngineAndJoinsTheGameSide() throws Exception {
        MysterySaiyanActivity activity = Robolectric.buildActivity(MysterySaiyanActivity.class).setup().get();
        assertSame(activity, Wrapper.getInstance().m_app_activity);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The permission request is made during setup, under the activity's own request code.
        assertEquals(MysterySaiyanActivity.REQUEST_WRITE_EXTERNAL_STORAG, request.requestCode);

        // The cohesion init is posted to the main looper, so its "appInit " log line, with its
        // trailing space, appears only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("CohesionNative").stream().anyMatch(item -> item.msg.equals("appInit ")));
        assertTrue(CohesionAgent.isCohesionEnabled());

        assertNotNull(new JSONObject(MysteryDevice.getDeviceInfo()).getString("device_id"));

        FacebookManager.ligin();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginManager.ACTION_LOGIN, login.getAction());
        // The account is set before the result is delivered, so the login that the result
        // completes has an id to report.
        LoginManager.getInstance().setAccount("fb-1", "tok-1");
        // Delivering the result through the activity relies on its onActivityResult forwarding to
        // FacebookManager.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
        assertTrue("the activity result reached Facebook", FacebookManager.isLogin());
        assertEquals("fb-1", FacebookManager.getUserId());
        // Both static logins are cleared, so no later test starts logged in.
        LoginManager.getInstance().setAccount(null, null);
        FacebookManager.loout();
    }
}
