/*
 * Robolectric tests of the Facebook wrappers: FacebookEventsAgent must log each event with its
 * parameters, and FacebookManager must turn login results and token state into callbacks, ids and
 * tokens. The Facebook login and logger used here report through LoginManager accounts and log
 * lines, and the tests read both. The managers hold state across tests, so signOut resets it after
 * each one.
 */
package com.drarevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.drarevex.fyfacebook.FacebookEventsAgent;
import com.drarevex.fyfacebook.FacebookLoginCallBack;
import com.drarevex.fyfacebook.FacebookManager;
import com.facebook.AccessToken;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FacebookWrappersTest {

    /**
     * Runs after every test, including failed ones. It clears the login account and logs out so
     * that the next test does not begin logged in.
     */
    @After
    public void signOut() {
        LoginManager.getInstance().setAccount(null, null);
        FacebookManager.loout();
    }

    @Test
    public void eventsReachTheLoggerWithTheirParameters() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FacebookEventsAgent agent = FacebookEventsAgent.getInstance();
        agent.init(activity);
        // Clearing the log after init leaves only the six event lines, so their count and order
        // can be checked.
        ShadowLog.clear();
        agent.logCompletedRegistrationEvent("email");
        agent.logCompletedTutorialEvent(true, "step2");
        agent.logPurchasedFisrtPackEvent("pack_1");
        agent.logPurchasedWeeklyCardEvent("card_w", false);
        agent.logGroupEvent(false, 12);
        agent.log10TimesSummonEvent(10);
        List<String> lines = new ArrayList<>();
        // Messages are collected in the order they were logged, and the index checks below depend
        // on that order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AppEventsLogger.TAG)) lines.add(item.msg);
        assertEquals(6, lines.size());
        assertTrue(lines.get(0), lines.get(0).startsWith("Completed Registration ") && lines.get(0).contains("RegistrationMethod=email"));
        assertTrue(lines.get(1), lines.get(1).contains("Success=1") && lines.get(1).contains("TutorialStep=step2"));
        assertTrue(lines.get(2), lines.get(2).startsWith("PurchasedFisrtPack ") && lines.get(2).contains("ContentID=pack_1"));
        // A false flag is logged as Success=0, and a true flag as Success=1.
        assertTrue(lines.get(3), lines.get(3).contains("Success=0") && lines.get(3).contains("ContentID=card_w"));
        assertTrue(lines.get(4), lines.get(4).startsWith("Group ") && lines.get(4).contains("LevelNumber=12"));
        // The count of 10 appears as "10.0", so the value is logged as a decimal number.
        assertEquals("10 Times Summon 10.0", lines.get(5));
    }

    /**
     * Appends a marker for each callback so a test can check which callbacks ran, and in what
     * order, from one string.
     */
    private static final class Recorder implements FacebookLoginCallBack {
        String result = "";

        @Override public void onFbLoginSuccess() { result += "success;"; }
        @Override public void onFbLoginCancel() { result += "cancel;"; }
        @Override public void onFbLoginError(String error) { result += "error;"; }
    }

    @Test
    public void loginIsCancelledWithoutAnAccountAndSetsTheTokenWithOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder recorder = new Recorder();
        FacebookManager.init(activity, recorder);
        // Login returns true and starts the Facebook login activity.
        assertTrue(FacebookManager.ligin());
        assertEquals(LoginManager.ACTION_LOGIN, shadowOf(activity).getNextStartedActivity().getAction());
        // With no account set, even a RESULT_OK result reports cancel, and the user id and token
        // come back as empty strings rather than null.
        FacebookManager.onActivityResult(LoginManager.REQUEST_CODE, Activity.RESULT_OK, null);
        assertEquals("cancel;", recorder.result);
        assertFalse(FacebookManager.isLogin());
        assertEquals("", FacebookManager.getUserId());
        assertEquals("", FacebookManager.getToken());

        // With an account set, the same result reports success and exposes that account's id and
        // token.
        LoginManager.getInstance().setAccount("fb-42", "token-42");
        FacebookManager.ligin();
        FacebookManager.onActivityResult(LoginManager.REQUEST_CODE, Activity.RESULT_OK, null);
        assertEquals("cancel;success;", recorder.result);
        assertTrue(FacebookManager.isLogin());
        assertEquals("fb-42", FacebookManager.getUserId());
        assertEquals("token-42", FacebookManager.getToken());

        FacebookManager.loout();
        assertFalse(FacebookManager.isLogin());
    }

    @Test
    public void expiredTokenCountsAsLoggedOut() {
        // A token that expired one millisecond ago counts as logged out, and no token string is
        // returned for it.
        AccessToken.setCurrentAccessToken(new AccessToken("old", "fb-7", System.currentTimeMillis() - 1));
        assertFalse(FacebookManager.isLogin());
        assertEquals("", FacebookManager.getToken());
    }
}
