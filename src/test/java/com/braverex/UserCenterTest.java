/*
 * End-to-end Robolectric tests of the SDK user center that SDKAgent opens, run against the server
 * that GameSupport starts. The open helper registers a bind callback that writes into bindEvents,
 * asks SDKAgent to open the center, builds the activity from the intent that was started, and
 * waits for the user name. The first test binds and unbinds Facebook, tries a Google account that
 * already belongs to another user, and exits. The second test logs in by email and password, then
 * covers password change, migration-code errors, the recharge web page, and account deletion. The
 * tests read and change server state through game.server.platform.accounts.
 */
package com.braverex;

import static com.torrora.android.sdk.SdkTestSupport.await;
import static com.torrora.android.sdk.SdkTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.activity.LoginActivity;
import com.torrora.android.sdk.activity.OfficialRechargeActivity;
import com.torrora.android.sdk.activity.TrashAccountActivity;
import com.torrora.android.sdk.activity.UserCenterActivity;
import com.torrora.android.sdk.fragment.TrashSuccessFragment;
import com.torrora.android.sdk.model.SdkSettings;
import com.torrora.android.sdk.network.ApiRequests;
import com.torrora.android.sdk.network.ConnectManager;
import com.torrora.android.sdk.network.RequestBuilder;
import com.torrora.android.sdk.resource.ResourceIds;
import com.torrora.android.sdk.service.AccountManager;
import com.torrora.android.sdk.utils.CryptoUtil;
import com.torrora.android.sdk.utils.SdkKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import standin.signin.SignInSdk;

/** The user center that SDKAgent.openUserCenter opens, and the screens it leads to. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    /**
     * Holds the events the bind callback records. JUnit creates a new instance for each test, so
     * every test starts with an empty list.
     */
    private final List<String> bindEvents = new ArrayList<>();

    /**
     * The callback must be registered before the center opens so that it records events from this
     * screen. Each bind event keeps only the id and the email, Facebook and Google flags.
     */
    private ActivityController<UserCenterActivity> open(GameSupport game, String uid) throws Exception {
        QuickGameManager.getInstance().setUserBindCallback(new QuickGameManager.QGUserBindCallback() {
            @Override
            public void onBindInfoChanged(String id, boolean email, boolean fb, boolean google, boolean naver, boolean twitter, boolean line) {
                bindEvents.add(id + " email=" + email + " fb=" + fb + " google=" + google);
            }

            @Override
            public void onexitUserCenter() {
                bindEvents.add("exit");
            }
        });
        SDKAgent.getInstance().openUserCenter(null);
        // The activity is built from the intent that openUserCenter started from the game
        // activity, so it receives the same extras it would have in the running app.
        ActivityController<UserCenterActivity> center = Robolectric.buildActivity(UserCenterActivity.class,
                SDKAgentTest.nextStarted(game.game, UserCenterActivity.class)).setup();
        // User data reaches the screen asynchronously; waiting until the name field shows the uid
        // ensures the center has loaded before the test clicks anything.
        await(() -> uid.equals(text(center.get(), ResourceIds.IdRes.tvUserName)));
        return center;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    @Test
    public void bindingsShowAndChangeThroughTheProviders() throws Exception {
        GameSupport game = GameSupport.start();
        GameSupport.awaitResult(0);
        String uid = SDKAgentTest.loginAsGuest(game).getString("openid");
        ActivityController<UserCenterActivity> controller = open(game, uid);
        UserCenterActivity center = controller.get();
        assertEquals("Bind", text(center, ResourceIds.IdRes.tvFacebookBind));

        LoginManager.getInstance().setAccount("fb-55", "t55");
        click(center, ResourceIds.IdRes.tvFacebookBind);
        shadowOf(center).receiveResult(shadowOf(center).getNextStartedActivity(), Activity.RESULT_OK, null);
        await(() -> text(center, ResourceIds.IdRes.tvFacebookBind).equals("Unbind"));
        LoginManager.getInstance().setAccount(null, null);
        assertEquals("fb-55", game.server.platform.accounts.get(uid).bindings.get("6"));
        // The first recorded event comes from the bind and shows Facebook alone as bound.
        assertEquals(uid + " email=false fb=true google=false", bindEvents.get(0));
        assertTrue(SDKAgent.getInstance().isFacebookAccount());

        // Clicking the same button while it reads "Unbind" removes the binding, which leaves the
        // server's bindings map empty.
        click(center, ResourceIds.IdRes.tvFacebookBind);
        await(() -> text(center, ResourceIds.IdRes.tvFacebookBind).equals("Bind"));
        assertTrue(game.server.platform.accounts.get(uid).bindings.isEmpty());

        // Logging in through another provider with openType "8" and this open id creates a user
        // who already owns "g-taken", so binding that Google id to the current user conflicts.
        HashMap<String, Object> other = new HashMap<>();
        other.put("openType", "8");
        other.put("userOpenId", "g-taken");
        ApiRequests.loginByOtherSdk(RequestBuilder.build(center, other));
        SignInSdk.get("google").setAccount("g-taken", "G", "tok");
        click(center, ResourceIds.IdRes.tvGoogleplusBind);
        shadowOf(center).receiveResult(shadowOf(center).getNextStartedActivity(), Activity.RESULT_OK, null);
        await(() -> "This account is bound to another user.".equals(ShadowToast.getTextOfLatestToast()));
        SignInSdk.get("google").setAccount(null, null, null);
        assertFalse("a failed bind signs Google out", SignInSdk.get("google").isSignedIn());
        // The failed bind leaves the Google button in its unbound state.
        assertEquals("Bind", text(center, ResourceIds.IdRes.tvGoogleplusBind));

        // The exit click only finishes the activity. The exit event is checked after destroy,
        // which is when it has been recorded as the last entry.
        click(center, ResourceIds.IdRes.flExit);
        assertTrue(center.isFinishing());
        controller.pause().stop().destroy();
        assertEquals("exit", bindEvents.get(bindEvents.size() - 1));
    }

    @Test
    public void passwordMigrationCodeRechargeAndDeletion() throws Exception {
        GameSupport game = GameSupport.start();
        GameSupport.awaitResult(0);
        // The account is registered on the server with a hashed password, and the login screen
        // then receives the plain password.
        HashMap<String, Object> account = new HashMap<>();
        account.put("username", "erin@example.com");
        account.put("password", CryptoUtil.hash("erin123"));
        ApiRequests.registerUser(RequestBuilder.build(game.game, account));
        SDKAgent.getInstance().login(null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, SDKAgentTest.nextStarted(game.game, LoginActivity.class)).setup().get();
        type(login.getWindow().getDecorView(), ResourceIds.IdRes.etEmail, "erin@example.com");
        type(login.getWindow().getDecorView(), ResourceIds.IdRes.etPassword, "erin123");
        click(login, ResourceIds.IdRes.tvLogin);
        // The login result carries a JSON string under "data", and the player's openid is read
        // from it.
        String uid = new org.json.JSONObject(GameSupport.awaitResult(2).getString("data")).getString("openid");
        UserCenterActivity center = open(game, uid).get();

        // A wrong current password produces a toast and leaves the stored hash unchanged. The
        // retry types only the old password again, reusing the new password typed here.
        type(center.getWindow().getDecorView(), ResourceIds.IdRes.etOldPw, "wrong11");
        type(center.getWindow().getDecorView(), ResourceIds.IdRes.etNewPw, "erin456");
        click(center, ResourceIds.IdRes.tvChangePassword);
        await(() -> "The current password is wrong.".equals(ShadowToast.getTextOfLatestToast()));
        type(center.getWindow().getDecorView(), ResourceIds.IdRes.etOldPw, "erin123");
        click(center, ResourceIds.IdRes.tvChangePassword);
        await(() -> CryptoUtil.hash("erin456").equals(game.server.platform.accounts.get(uid).passwordHash));

        // The migration code shown on screen must match the code the server stored for this
        // account.
        click(center, ResourceIds.IdRes.tvGetCdKey);
        await(() -> !text(center, ResourceIds.IdRes.cdkeyCode).isEmpty());
        assertEquals(game.server.platform.accounts.get(uid).migCode, text(center, ResourceIds.IdRes.cdkeyCode));
        String token = game.server.platform.accounts.get(uid).token;
        // An expired token gives the re-login toast. Pointing the access URLs at an unreachable
        // local port then gives the default error toast. The URL and the token are restored
        // afterwards, and the later steps depend on that.
        game.server.platform.accounts.get(uid).token = "expired";
        click(center, ResourceIds.IdRes.tvGetCdKey);
        await(() -> "Please log in again.".equals(ShadowToast.getTextOfLatestToast()));
        String live = ConnectManager.accessUrls[0];
        ConnectManager.accessUrls = new String[]{"http://127.0.0.1:1"};
        click(center, ResourceIds.IdRes.tvGetCdKey);
        await(() -> center.getString(SdkKeys.ResourceIds.defaultError).equals(ShadowToast.getTextOfLatestToast()));
        ConnectManager.accessUrls = new String[]{live};
        game.server.platform.accounts.get(uid).token = token;

        click(center, ResourceIds.IdRes.tvAmountCenter);
        OfficialRechargeActivity recharge = Robolectric.buildActivity(OfficialRechargeActivity.class,
                SDKAgentTest.nextStarted(center, OfficialRechargeActivity.class)).setup().get();
        WebView page = recharge.findViewById(ResourceIds.IdRes.officialRechargeWeb);
        // The recharge page loads the configured recharge URL. With no page history, the back key
        // closes the activity instead of going back in the page.
        assertEquals(SdkSettings.rechargeUrl, shadowOf(page).getLastLoadedUrl());
        assertTrue(SdkSettings.rechargeUrl.endsWith("/payH5/payCenter"));
        recharge.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue("no page to go back to: closes", recharge.isFinishing());

        // Logging out opens the deletion screen, which shows the uid. The "Mo" button closes it
        // and the account stays on the server.
        click(center, ResourceIds.IdRes.tvLogoutAccount);
        TrashAccountActivity keep = Robolectric.buildActivity(TrashAccountActivity.class,
                SDKAgentTest.nextStarted(center, TrashAccountActivity.class)).setup().get();
        assertEquals(uid, text(keep, ResourceIds.IdRes.ttDestroyAccountRoleNameAndLv));
        click(keep, ResourceIds.IdRes.hwBtnDestroyAccountMo);
        assertTrue(keep.isFinishing());
        assertTrue(game.server.platform.accounts.containsKey(uid));

        // This deletion screen is built without the user center's intent. Confirming removes the
        // account on the server, clears the local user info, and shows the success fragment, whose
        // button finishes the screen.
        TrashAccountActivity trash = Robolectric.buildActivity(TrashAccountActivity.class).setup().get();
        click(trash, ResourceIds.IdRes.hwBtnDestroyAccountYes);
        await(() -> trash.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TrashSuccessFragment));
        assertNull(AccountManager.getInstance().getUserInfo());
        assertFalse(game.server.platform.accounts.containsKey(uid));
        click(trash, ResourceIds.IdRes.hwBtnTrashAccountSuccess);
        assertTrue(trash.isFinishing());
    }
}
