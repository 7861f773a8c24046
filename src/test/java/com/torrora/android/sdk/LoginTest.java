/*
 * Drives the SDK's login screens end to end. QuickGameManager.login starts LoginActivity; the test
 * builds that activity from the started intent, clicks and types through its views, and then waits
 * in sdk.awaitLogin for the result handed to the SdkTestSupport callback in sdk.holder. Accounts,
 * reset codes and third-party bindings live on the local server reached as sdk.server.platform, so
 * the tests seed and inspect them there, and reports to the ad server are read from
 * sdk.server.adEvents. The state codes checked are 1 for success, 2 for a wrong account or
 * password, and 3 for a cancel. Each test calls SdkTestSupport.start() for its own setup.
 */
package com.torrora.android.sdk;

import static com.torrora.android.sdk.SdkTestSupport.await;
import static com.torrora.android.sdk.SdkTestSupport.touch;
import static com.torrora.android.sdk.SdkTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.torrora.android.sdk.activity.LoginActivity;
import com.torrora.android.sdk.fragment.CountdownDialogFragment;
import com.torrora.android.sdk.login.ui.SmsCodeFragment;
import com.torrora.android.sdk.model.SdkSettings;
import com.torrora.android.sdk.network.ApiRequests;
import com.torrora.android.sdk.network.RequestBuilder;
import com.torrora.android.sdk.resource.ResourceIds;
import com.torrora.android.sdk.service.AccountManager;
import com.torrora.android.sdk.utils.CryptoUtil;
import com.torrora.android.sdk.utils.SdkKeys;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import standin.signin.SignInSdk;

/** The login screens, driven as QuickGameManager.login opens them. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The login call must start LoginActivity itself. Reading the next started intent consumes it,
     * so each call returns a freshly built screen.
     */
    private static LoginActivity openLogin(SdkTestSupport sdk) {
        QuickGameManager.getInstance().login(sdk.game);
        Intent intent = shadowOf(sdk.game).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static View view(Activity screen, int id) {
        return screen.findViewById(id);
    }

    /**
     * Registers an account through ApiRequests directly, hashing the password with
     * CryptoUtil.hash, which is the form the server is later shown to store for passwords typed
     * into the sign-up form.
     */
    private static void seedAccount(SdkTestSupport sdk, String email, String password) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", email);
        params.put("password", CryptoUtil.hash(password));
        ApiRequests.registerUser(RequestBuilder.build(sdk.game, params));
    }

    /**
     * Returns the resource id that the view's background drawable was built from; the tests use it
     * to tell the normal input box from the error one.
     */
    private static int backgroundOf(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void initFillsTheSettingsFromTheServerAndFailsWithoutIt() throws Exception {
        SdkTestSupport sdk = SdkTestSupport.start();
        // start has already run init; its first callback event is "init true", and the server's
        // settings turned on all three flags.
        assertEquals("init true", sdk.events.get(0));
        assertTrue(SdkSettings.facebookEnabled && SdkSettings.vkEnabled && SdkSettings.cdkeyEnabled);
        await(() -> sdk.server.adEvents.stream().anyMatch(e -> "init".equals(e.optString("event"))));

        // Pointing the meta-data URL at port 1, where nothing listens, makes a second init report
        // "init false".
        shadowOf(sdk.game.getPackageManager()).getInternalMutablePackageInfo(sdk.game.getPackageName())
                .applicationInfo.metaData.putString("sdk_server_url", "http://127.0.0.1:1");
        SdkTestSupport failed = new SdkTestSupport();
        QuickGameManager.getInstance().init(sdk.game, "10001:1", failed);
        await(() -> !failed.events.isEmpty());
        assertEquals("init false", failed.events.get(0));

        // With the meta-data removed altogether, init still reports "init false" through the
        // callback.
        shadowOf(sdk.game.getPackageManager()).getInternalMutablePackageInfo(sdk.game.getPackageName()).applicationInfo.metaData = null;
        SdkTestSupport unset = new SdkTestSupport();
        QuickGameManager.getInstance().init(sdk.game, "10001:1", unset);
        await(() -> !unset.events.isEmpty());
        assertEquals("no meta-data at all", "init false", unset.events.get(0));
    }

    @Test
    public void accountLoginChecksTheFormThenLogsInAndIsRemembered() throws Exception {
        SdkTestSupport sdk = SdkTestSupport.start();
        seedAccount(sdk, "bob@example.com", "secret1");
        LoginActivity screen = openLogin(sdk);
        View login = view(screen, ResourceIds.IdRes.tvLogin);

        // An empty form gives the empty-email toast and puts the error background on the password
        // box.
        login.performClick();
        assertEquals(screen.getString(ResourceIds.StringRes.errorEmailEmpty), ShadowToast.getTextOfLatestToast());
        assertEquals(ResourceIds.DrawableRes.inputboxBgError, backgroundOf(view(screen, ResourceIds.IdRes.llPassword)));
        // An address with no domain gives the invalid-email toast.
        type(screen.getWindow().getDecorView(), ResourceIds.IdRes.etEmail, "bob@");
        login.performClick();
        assertEquals(screen.getString(ResourceIds.StringRes.errorEmailInvalid), ShadowToast.getTextOfLatestToast());
        // An email with an uppercase letter is refused with its own toast.
        type(screen.getWindow().getDecorView(), ResourceIds.IdRes.etEmail, "Bob@example.com");
        type(screen.getWindow().getDecorView(), ResourceIds.IdRes.etPassword, "sec 1");
        login.performClick();
        assertEquals(screen.getString(ResourceIds.StringRes.errorEmailUppercase), ShadowToast.getTextOfLatestToast());
        // The password field drops the space as it is typed, so "sec 1" ends up as "sec1".
        assertEquals("the filter drops the space", "sec1", ((EditText) view(screen, ResourceIds.IdRes.etPassword)).getText().toString());
        // None of these form errors reached the callback.
        assertNull(sdk.holder);

        type(screen.getWindow().getDecorView(), ResourceIds.IdRes.etEmail, "bob@example.com");
        type(screen.getWindow().getDecorView(), ResourceIds.IdRes.etPassword, "wrong12");
        login.performClick();
        // Valid input puts the normal background back before the request is sent.
        assertEquals(ResourceIds.DrawableRes.inputboxBgNormal, backgroundOf(view(screen, ResourceIds.IdRes.llEmail)));
        // The login button is locked while the request runs and unlocked once the answer comes
        // back.
        assertFalse("locked while the request runs", login.isClickable());
        sdk.awaitLogin();
        // A wrong password comes back as state 2 with the server's message.
        assertEquals(2, sdk.holder.getStateCode());
        assertEquals("Incorrect account or password.", sdk.holder.getMsg());
        assertTrue(login.isClickable());

        // Cleared so that awaitLogin can tell the next result apart from the last one.
        sdk.holder = null;
        type(screen.getWindow().getDecorView(), ResourceIds.IdRes.etPassword, "secret1");
        login.performClick();
        sdk.awaitLogin();
        assertEquals(1, sdk.holder.getStateCode());
        assertEquals("bob@example.com", sdk.user.getUserName());
        // The uid and token the user receives match the server's record for that account.
        assertEquals(sdk.server.platform.byName("bob@example.com").uid, sdk.user.getUid());
        assertEquals(sdk.server.platform.byName("bob@example.com").token, sdk.user.getToken());
        // A successful login shows the CountdownDialogFragment welcome.
        assertTrue(screen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CountdownDialogFragment));
        await(() -> sdk.server.adEvents.stream().anyMatch(e -> "login".equals(e.optString("event")) && sdk.user.getUid().equals(e.optString("uid"))));

        // Opening the login screen again fills in the email that was last used.
        LoginActivity again = openLogin(sdk);
        assertEquals("bob@example.com", ((TextView) view(again, ResourceIds.IdRes.etEmail)).getText().toString());
    }

    @Test
    public void closingTheScreenCancels() throws Exception {
        SdkTestSupport sdk = SdkTestSupport.start();
        LoginActivity screen = openLogin(sdk);
        // The exit button cancels with state 3, leaves no user behind and finishes the screen.
        view(screen, ResourceIds.IdRes.flExit).performClick();
        assertEquals(3, sdk.holder.getStateCode());
        assertNull(AccountManager.getInstance().getUserInfo());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theWelcomeClosesTheScreenInTheBackgroundAndComesBackWhenRecreated() throws Exception {
        SdkTestSupport sdk = SdkTestSupport.start();
        QuickGameManager.getInstance().login(sdk.game);
        // The controller is kept so the test can drive the screen's lifecycle by hand.
        ActivityController<LoginActivity> background = Robolectric.buildActivity(LoginActivity.class, shadowOf(sdk.game).getNextStartedActivity()).setup();
        view(background.get(), ResourceIds.IdRes.tvFreePlay).performClick();
        sdk.awaitLogin();
        // The screen is paused, saved and stopped after the login; the welcome still finishes it
        // even though it is no longer in front.
        background.pause().saveInstanceState(new Bundle()).stop();
        await(() -> background.get().isFinishing());

        QuickGameManager.getInstance().login(sdk.game);
        ActivityController<LoginActivity> recreated = Robolectric.buildActivity(LoginActivity.class, shadowOf(sdk.game).getNextStartedActivity()).setup();
        sdk.holder = null;
        view(recreated.get(), ResourceIds.IdRes.tvFreePlay).performClick();
        sdk.awaitLogin();
        // After recreation the welcome fragment is restored with the new activity. Its text is the
        // first 15 characters of its tag plus "...", so a 20-character tag shows as 15 characters
        // followed by the dots.
        recreated.recreate();
        CountdownDialogFragment welcome = (CountdownDialogFragment) recreated.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CountdownDialogFragment).findFirst().get();
        TextView text = welcome.getDialog().findViewById(SdkKeys.IdResources.countdownText);
        assertEquals(welcome.getTag().substring(0, 15) + "...", text.getText().toString());
    }

    @Test
    public void freePlayMakesAGuestAndRegisterMakesAnAccount() throws Exception {
        SdkTestSupport sdk = SdkTestSupport.start();
        LoginActivity screen = openLogin(sdk);
        // Free play creates a guest user, and the ad server gets a register event carrying that
        // guest's uid.
        view(screen, ResourceIds.IdRes.tvFreePlay).performClick();
        sdk.awaitLogin();
        assertTrue(sdk.user.isGuest());
        String guest = sdk.user.getUid();
        await(() -> sdk.server.adEvents.stream().anyMatch(e -> "register".equals(e.optString("event")) && guest.equals(e.optString("uid"))));

        sdk.holder = null;
        screen = openLogin(sdk);
        // The link is touched rather than clicked, and the main looper is idled so the switch to
        // the sign-up form finishes before typing starts.
        touch(view(screen, ResourceIds.IdRes.tvRegister));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Typing is scoped to the root view of the sign-up button, so the fields are found in the
        // form now on show.
        View form = view(screen, ResourceIds.IdRes.tvSignUp).getRootView();
        type(form, ResourceIds.IdRes.etEmail, "carol@example.com");
        type(form, ResourceIds.IdRes.etPassword, "carol123");
        view(screen, ResourceIds.IdRes.tvSignUp).performClick();
        sdk.awaitLogin();
        assertEquals(1, sdk.holder.getStateCode());
        assertFalse(sdk.user.isGuest());
        // The server stores the hash of the typed password, not the password itself.
        assertEquals(CryptoUtil.hash("carol123"), sdk.server.platform.byName("carol@example.com").passwordHash);
    }

    @Test
    public void forgottenPasswordIsResetWithTheMailedCode() throws Exception {
        SdkTestSupport sdk = SdkTestSupport.start();
        seedAccount(sdk, "dave@example.com", "oldpass1");
        LoginActivity screen = openLogin(sdk);
        // The forgot link leads to an email form; submitting it sends a code and swaps in
        // SmsCodeFragment.
        touch(view(screen, ResourceIds.IdRes.tvForgot));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        type(screen.getWindow().getDecorView(), ResourceIds.IdRes.etEmail, "dave@example.com");
        view(screen, ResourceIds.IdRes.tvSubmit).performClick();
        await(() -> screen.getSupportFragmentManager().findFragmentById(SdkKeys.IdResources.fragmentContainer) instanceof SmsCodeFragment);
        TextView resend = (TextView) view(screen, ResourceIds.IdRes.tvCodeResend);
        // Resend is locked straight after sending, and its label shows a countdown ending in "s".
        assertFalse("resend is locked for 60 s", resend.isClickable());
        assertTrue(resend.getText().toString().endsWith("s"));

        // The code is read from the server's resetCodes map under the email it was sent for.
        String code = sdk.server.platform.resetCodes.get("dave@example.com");
        type(screen.getWindow().getDecorView(), ResourceIds.IdRes.etCode, code);
        type(screen.getWindow().getDecorView(), ResourceIds.IdRes.etPassword, "newpass1");
        view(screen, ResourceIds.IdRes.tvSubmit).performClick();
        // A successful reset removes the code from the map and brings the login form back.
        await(() -> sdk.server.platform.resetCodes.isEmpty() && view(screen, ResourceIds.IdRes.tvLogin) != null);
        assertEquals(CryptoUtil.hash("newpass1"), sdk.server.platform.byName("dave@example.com").passwordHash);

        type(screen.getWindow().getDecorView(), ResourceIds.IdRes.etEmail, "dave@example.com");
        type(screen.getWindow().getDecorView(), ResourceIds.IdRes.etPassword, "newpass1");
        view(screen, ResourceIds.IdRes.tvLogin).performClick();
        sdk.awaitLogin();
        assertEquals(1, sdk.holder.getStateCode());
    }

    @Test
    public void migrationCodeLogsIntoItsAccount() throws Exception {
        SdkTestSupport sdk = SdkTestSupport.start();
        LoginActivity screen = openLogin(sdk);
        view(screen, ResourceIds.IdRes.tvFreePlay).performClick();
        sdk.awaitLogin();
        String uid = sdk.user.getUid();
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        // viewMigCode returns, under data.cdkey, a code tied to the guest's uid; logging out
        // afterwards lets the code be used on a fresh screen.
        JSONObject mig = ApiRequests.viewMigCode(RequestBuilder.build(sdk.game, params));
        QuickGameManager.getInstance().logout(sdk.game);

        sdk.holder = null;
        screen = openLogin(sdk);
        // After the logout the screen shows the code box and hides free play.
        assertEquals(View.VISIBLE, view(screen, ResourceIds.IdRes.cdkeyEditLayout).getVisibility());
        assertEquals(View.GONE, view(screen, ResourceIds.IdRes.llFreePlay).getVisibility());
        type(screen.getWindow().getDecorView(), ResourceIds.IdRes.etCdkey, mig.getJSONObject("data").getString("cdkey"));
        view(screen, ResourceIds.IdRes.tvUseCdKey).performClick();
        sdk.awaitLogin();
        // Logging in with the code brings back the same uid.
        assertEquals(uid, sdk.user.getUid());
    }

    @Test
    public void thirdPartyButtonsLogInThroughTheirProviders() throws Exception {
        SdkTestSupport sdk = SdkTestSupport.start();
        LoginActivity screen = openLogin(sdk);
        // With no account set, the button's activity result comes back as a "cancel" toast and
        // never reaches the callback.
        view(screen, ResourceIds.IdRes.ibFacebook).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals("cancel", ShadowToast.getTextOfLatestToast());
        assertNull(sdk.holder);

        // Once an account is set, the same flow logs in and the user carries that account's id.
        LoginManager.getInstance().setAccount("fb-100", "fb-token");
        view(screen, ResourceIds.IdRes.ibFacebook).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, null);
        sdk.awaitLogin();
        assertEquals("fb-100", sdk.user.getFBUid());
        LoginManager.getInstance().setAccount(null, null);

        // Each row pairs a provider with the key the server files its binding under; for example,
        // the first provider's id is stored under "8".
        String[][] providers = {{"google", "8"}, {"naver", "9"}, {"twitter", "10"}, {"line", "11"}, {"vk", "12"}};
        int[] buttons = {ResourceIds.IdRes.ibGoogle, ResourceIds.IdRes.ibNaver, ResourceIds.IdRes.ibTwitter, ResourceIds.IdRes.ibLine, ResourceIds.IdRes.ibVk};
        for (int i = 0; i < providers.length; i++) {
            sdk.holder = null;
            SignInSdk.get(providers[i][0]).setAccount(providers[i][0] + "-id", providers[i][0] + " user", "tok");
            view(screen, buttons[i]).performClick();
            // Only the first provider shows a WaitingDialog while its result is outstanding.
            if (i == 0) {
                shadowOf(android.os.Looper.getMainLooper()).idle();
                assertTrue("Google waits", screen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof com.torrora.android.sdk.login.ui.WaitingDialog));
            }
            // The provider at index 1 finishes without an activity result, so none is delivered
            // for it.
            if (i != 1) {
                shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, null);
            }
            sdk.awaitLogin();
            assertEquals(providers[i][0], 1, sdk.holder.getStateCode());
            // The server account's bindings map that key to the id given to setAccount.
            assertEquals(providers[i][0] + "-id", sdk.server.platform.accounts.get(sdk.user.getUid()).bindings.get(providers[i][1]));
            SignInSdk.get(providers[i][0]).setAccount(null, null, null);
        }
        // The waiting dialog is gone once the activity result has been handled.
        assertFalse("closed on the activity result", screen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof com.torrora.android.sdk.login.ui.WaitingDialog));
    }

    @Test
    public void logoutClearsTheUserAndSignsOutOfThirdParties() throws Exception {
        SdkTestSupport sdk = SdkTestSupport.start();
        // A current access token is set in advance, so the logout has one to clear.
        AccessToken.setCurrentAccessToken(new AccessToken("t", "fb-9", Long.MAX_VALUE));
        LoginActivity screen = openLogin(sdk);
        SignInSdk.get("google").setAccount("g-9", "g", "t");
        view(screen, ResourceIds.IdRes.ibGoogle).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, null);
        sdk.awaitLogin();
        SignInSdk.get("google").setAccount(null, null, null);
        // Clearing the preset account does not sign the provider out; only the logout below does.
        assertTrue(SignInSdk.get("google").isSignedIn());

        QuickGameManager.getInstance().logout(sdk.game);
        assertNull(QuickGameManager.getInstance().getUser());
        assertNull(AccessToken.getCurrentAccessToken());
        assertFalse(SignInSdk.get("google").isSignedIn());
        // The logout is also reported to the callback as a "logout" event.
        assertTrue(sdk.events.contains("logout"));
    }
}
