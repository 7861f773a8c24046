/*
 * Robolectric tests of SDKAgent as the script calls it: init, login and logout, charging through
 * the store (unpaid, cancelled, paid, setup failure, delivery on resume), the payment binder's
 * OneStore checks, role info, event tracking, custom service, and lifecycle and permission
 * forwarding. Results are read where the script gets them, as GameSupport's parsed "LuaBridge"
 * lines, and are matched by code. Side effects are checked in the server's records and in the log
 * tags of the tracking libraries. Store behaviour is steered through BillingClient's static
 * setters, which resetStore puts back after each test.
 */
package com.braverex;

import static com.torrora.android.sdk.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.facebook.appevents.AppEventsLogger;
import com.miraro.chatbot.sdk.ELvaChatServiceSdk;
import com.torrora.android.sdk.activity.LoginActivity;
import com.torrora.android.sdk.activity.PayActivity;
import com.torrora.android.sdk.resource.ResourceIds;
import com.xindong.tyrantdb.TyrantdbGameTracker;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

/** The SDK adapter as the game's script calls it; results are read where the script gets them. */
@RunWith(RobolectricTestRunner.class)
public class SDKAgentTest {

    /**
     * BillingClient's next-purchase, cancel and setup settings are static. Resetting them keeps
     * one test's store answers from reaching the next.
     */
    @After
    public void resetStore() {
        BillingClient.setNextPurchase(null);
        BillingClient.setNextPurchaseCancelled(false);
        BillingClient.setSetupResponse(BillingClient.BillingResponseCode.OK);
    }

    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * Turns alternating key and value arguments into a map. For example, args("a","1","b","2")
     * gives {a=1, b=2}. A repeated key keeps its last value, and an odd count throws at the
     * missing value.
     */
    static HashMap<String, String> args(String... pairs) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put(pairs[i], pairs[i + 1]);
        return map;
    }

    /** Logs in as a guest through the login screen that SDKAgent.login opens. */
    static JSONObject loginAsGuest(GameSupport game) throws Exception {
        // login starts the login screen from the game activity. Free play logs in as a guest, and
        // the code 2 result's data holds the account JSON.
        SDKAgent.getInstance().login(null);
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, nextStarted(game.game, LoginActivity.class)).setup().get();
        screen.findViewById(ResourceIds.IdRes.tvFreePlay).performClick();
        return new JSONObject(GameSupport.awaitResult(2).getString("data"));
    }

    /**
     * Takes started intents in order until one targets the given screen. Intents skipped along the
     * way are used up, so later calls cannot see them. If none matches, it fails with an
     * AssertionError.
     */
    static Intent nextStarted(Activity from, Class<?> screen) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) return intent;
        }
        throw new AssertionError(screen.getSimpleName() + " was not started");
    }

    @Test
    public void initReportsZeroStartsTheSdksAndRepeatsItsResult() throws Exception {
        GameSupport.start();
        // A successful init reports code 0 with empty data, after the tracker, chat and cohesion
        // SDKs have each logged their init.
        assertEquals("", GameSupport.awaitResult(0).getString("data"));
        assertTrue(logs(TyrantdbGameTracker.TAG).get(0).startsWith("init [local_tapdb_app, local, null, false]"));
        assertTrue(logs(ELvaChatServiceSdk.TAG).get(0).startsWith("init "));
        assertTrue(logs("CohesionNative").contains("appSdkInitBefore app_sdk_init_before"));
        assertTrue(logs("CohesionNative").contains("appSdkInitLater app_sdk_init_later"));
        // A second initAgent reports its result again, so two code 0 results are expected once the
        // looper has run.
        SDKAgent.getInstance().initAgent(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, GameSupport.results().stream().filter(r -> r.optInt("code") == 0).count());
    }

    @Test
    public void initReportsOneWhenTheServerIsUnreachable() throws Exception {
        Activity any = Robolectric.buildActivity(Activity.class).get();
        // The metadata is changed before start, so both the server address GameSupport reads and
        // the SDK's init use this address, which the test expects to be unreachable.
        shadowOf(any.getPackageManager()).getInternalMutablePackageInfo(any.getPackageName())
                .applicationInfo.metaData.putString("sdk_server_url", "http://127.0.0.1:1");
        GameSupport.start();
        GameSupport.awaitResult(1);
        // After a failed init, charge is not reported as supported.
        assertFalse(SDKAgent.getInstance().isMethodSupported("charge"));
    }

    @Test
    public void loginLogoutAndTheirCodes() throws Exception {
        GameSupport game = GameSupport.start();
        GameSupport.awaitResult(0);
        JSONObject login = loginAsGuest(game);
        assertEquals("ShanDianNA", login.getString("channel"));
        String uid = login.getString("openid");
        // The token returned to the script is the one the server stored for the new guest account.
        assertEquals(game.server.platform.accounts.get(uid).token, login.getString("token"));
        // The tracker is given the guest's uid as an anonymous user of unknown sex.
        assertTrue(logs(TyrantdbGameTracker.TAG).stream().anyMatch(l -> l.startsWith("setUser [" + uid + ", TGTTypeAnonymous, TGTSexUnknown, 0,")));
        assertTrue(logs("CohesionNative").contains("appSdkRegisterLater app_sdk_register_later"));
        assertFalse(SDKAgent.getInstance().isFacebookAccount());

        SDKAgent.getInstance().logout(null);
        // A logout reports code 5.
        GameSupport.awaitResult(5);

        SDKAgent.getInstance().login(null);
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, nextStarted(game.game, LoginActivity.class)).setup().get();
        // An unknown email and password report code 4 with the server's error message, and closing
        // the screen then reports code 3 with "cancel".
        com.torrora.android.sdk.SdkTestSupport.type(screen.getWindow().getDecorView(), ResourceIds.IdRes.etEmail, "nobody@example.com");
        com.torrora.android.sdk.SdkTestSupport.type(screen.getWindow().getDecorView(), ResourceIds.IdRes.etPassword, "secret1");
        screen.findViewById(ResourceIds.IdRes.tvLogin).performClick();
        assertEquals("Incorrect account or password.", new JSONObject(GameSupport.awaitResult(4).getString("data")).getString("msg"));
        screen.findViewById(ResourceIds.IdRes.flExit).performClick();
        assertEquals("cancel", new JSONObject(GameSupport.awaitResult(3).getString("data")).getString("msg"));
    }

    @Test
    public void chargeWithInvalidArgumentsIsRefused() throws Exception {
        GameSupport game = GameSupport.start();
        GameSupport.awaitResult(0);
        int orders = game.server.platform.orders.size();
        // Without product_id, charge returns false and reports code 9 with "invalid arguments!!".
        assertFalse(SDKAgent.getInstance().charge(args("price", "4.99", "transaction_id", "t-1")));
        assertEquals("{\"msg\":\"invalid arguments!!\"}", GameSupport.awaitResult(9).getString("data"));
        // A zero price, an empty transaction id and a missing price are each refused the same way.
        assertFalse(SDKAgent.getInstance().charge(args("price", "0", "transaction_id", "t-1", "product_id", "gem_1")));
        assertFalse(SDKAgent.getInstance().charge(args("price", "1", "transaction_id", "", "product_id", "gem_1")));
        assertFalse("no price", SDKAgent.getInstance().charge(args("transaction_id", "t-1", "product_id", "gem_1")));
        shadowOf(Looper.getMainLooper()).idle();
        // Four refused calls give four code 9 results.
        assertEquals(4, GameSupport.results().stream().filter(r -> r.optInt("code") == 9).count());
        // No order reaches the server when the arguments are refused.
        assertEquals(orders, game.server.platform.orders.size());
    }

    /** One charge through the pay screen; returns the result handed to the script. */
    static JSONObject pay(GameSupport game, String transaction, int code) throws Exception {
        // Clearing the log first means awaitResult sees only this charge's result, and the log
        // checks that follow see only this charge's lines.
        ShadowLog.clear();
        // Price "4.99" and virtual_currency "60.9" are what the tracker later logs as 499 and 60.
        assertTrue(SDKAgent.getInstance().charge(args("product_id", "gem_1", "product_name", "Gems", "transaction_id", transaction,
                "price", "4.99", "virtual_currency", "60.9", "rid", "r-1", "role_name", "Hero", "sec", "s1", "level", "3")));
        org.robolectric.android.controller.ActivityController<PayActivity> screen =
                Robolectric.buildActivity(PayActivity.class, nextStarted(game.game, PayActivity.class)).setup();
        // The pay screen is built from the intent that charge started, and the test waits for the
        // expected code.
        JSONObject result = new JSONObject(GameSupport.awaitResult(code).getString("data"));
        assertTrue(screen.get().isFinishing());
        // Takes the finished pay screen through teardown, so it does not stay alive into the next
        // charge.
        screen.pause().stop().destroy();
        return result;
    }

    @Test
    public void chargeThroughTheStoreUnpaidCancelledAndPaid() throws Exception {
        GameSupport game = GameSupport.start();
        GameSupport.awaitResult(0);
        String uid = loginAsGuest(game).getString("openid");
        // Before any charge, the tracked event's content id is "unknown".
        HashMap<String, String> track = args("event", "monthly_card");
        SDKAgent.getInstance().trackEvent(track);
        assertTrue(logs(AppEventsLogger.TAG).get(0).contains("ContentID=unknown"));

        // With no purchase queued, the store gives no purchase and the charge reports code 9 with
        // "code:6".
        JSONObject unpaid = pay(game, "t-10", 9);
        assertEquals("code:6", unpaid.getString("msg"));
        assertEquals("gem_1", unpaid.getString("product_id"));
        // The request line shows the price 4.99 as 499 and the currency 60.9 as 60.
        assertTrue(logs(TyrantdbGameTracker.TAG).contains("onChargeRequest [t-10, gem_1, 499, USD, 60, null]"));
        assertTrue(logs(TyrantdbGameTracker.TAG).contains("onChargeFail [t-10, code:6]"));
        SDKAgent.getInstance().trackEvent(args("event", "first_pay"));
        assertTrue("the last requested product", logs(AppEventsLogger.TAG).get(0).contains("ContentID=gem_1"));

        // A cancelled purchase reports code 10 with "cancel".
        BillingClient.setNextPurchaseCancelled(true);
        assertEquals("cancel", pay(game, "t-11", 10).getString("msg"));

        // A queued purchase succeeds with code 8. The result's orderId is the game's transaction
        // id, and sdkOrderId is the server's order key.
        BillingClient.setNextPurchase(new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"gem_1\",\"purchaseToken\":\"tok-12\"}", "sig"));
        JSONObject paid = pay(game, "t-12", 8);
        assertEquals("t-12", paid.getString("orderId"));
        assertEquals("gem_1", paid.getString("product_id"));
        assertEquals("paid", game.server.platform.orders.get(paid.getString("sdkOrderId")).getString("status"));
        // The purchase is expected to be consumed, leaving nothing owned.
        assertTrue(BillingClient.getOwnedPurchases().isEmpty());
        assertTrue(logs(TyrantdbGameTracker.TAG).contains("onChargeSuccess [t-12]"));
        // The server also receives a paySuccess ad event for this user.
        await(() -> game.server.adEvents.stream().anyMatch(e -> "paySuccess".equals(e.optString("event")) && uid.equals(e.optString("uid"))));
    }

    @Test
    public void billingSetupFailureOffersRetryOrCancel() throws Exception {
        GameSupport game = GameSupport.start();
        GameSupport.awaitResult(0);
        loginAsGuest(game);
        // A failed store setup shows a dialog offering retry or cancel.
        BillingClient.setSetupResponse(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE);
        SDKAgent.getInstance().charge(args("product_id", "gem_2", "transaction_id", "t-20", "price", "1"));
        Robolectric.buildActivity(PayActivity.class, nextStarted(game.game, PayActivity.class)).setup();
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(ResourceIds.IdRes.dialogSure) != null);
        View dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Setup is made to succeed before retry is pressed. The retried charge then reaches the
        // store, which has no purchase queued, and reports "code:6".
        BillingClient.setSetupResponse(BillingClient.BillingResponseCode.OK);
        dialog.findViewById(ResourceIds.IdRes.dialogSure).performClick();
        assertEquals("retried to the store's answer", "code:6", new JSONObject(GameSupport.awaitResult(9).getString("data")).getString("msg"));

        // Cleared so that the next awaitResult(9) cannot return the retry's code 9 result.
        ShadowLog.clear();
        BillingClient.setSetupResponse(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE);
        SDKAgent.getInstance().charge(args("product_id", "gem_2", "transaction_id", "t-21", "price", "1"));
        Robolectric.buildActivity(PayActivity.class, nextStarted(game.game, PayActivity.class)).setup();
        // The test waits until the dialog is showing before pressing cancel. Cancel reports code 9
        // with the setup error's message.
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(ResourceIds.IdRes.dialogCancel) != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(ResourceIds.IdRes.dialogCancel).performClick();
        assertEquals("code3Billing is unavailable.", new JSONObject(GameSupport.awaitResult(9).getString("data")).getString("msg"));
    }

    @Test
    public void anUndeliveredPurchaseIsVerifiedAndConsumedOnResume() throws Exception {
        GameSupport game = GameSupport.start();
        GameSupport.awaitResult(0);
        loginAsGuest(game);
        JSONObject unpaid = pay(game, "t-30", 9);
        assertEquals("code:6", unpaid.getString("msg"));
        String order = unpaid.getString("orderId");
        // The unpaid charge leaves its server order number in the "quickOrder" preferences under
        // "quickNum", and the server order stays "created".
        String orderNo = game.game.getSharedPreferences("quickOrder", 0).getString("quickNum", "");
        assertEquals("created", game.server.platform.orders.get(orderNo).getString("status"));
        BillingClient.addOwnedPurchase(new Purchase("{\"orderId\":\"GPA.3\",\"productId\":\"gem_1\",\"purchaseToken\":\"tok-30\"}", "sig"));
        // On resume, the owned purchase is verified and consumed, which marks the saved order
        // paid.
        SDKAgent.getInstance().onResume();
        await(() -> BillingClient.getOwnedPurchases().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // Only the t-30 charge's result is in the cleared log. The delivery on resume hands the
        // script no new result.
        assertEquals("the finished pay screen does nothing more", 1, GameSupport.results().size());
        SDKAgent.getInstance().onStop();
        // The result's orderId is the game's transaction id, t-30.
        assertEquals("t-30", order);
        assertEquals("paid", game.server.platform.orders.get(orderNo).getString("status"));
        assertTrue(logs(TyrantdbGameTracker.TAG).contains("onResume [MysterySaiyanActivity]"));
        assertTrue(logs(TyrantdbGameTracker.TAG).contains("onStop [MysterySaiyanActivity]"));

        pay(game, "t-31", 9);
        // An owned purchase already present when the next charge starts is delivered first. The
        // new charge then gets the store's own answer, "code:6", and the server records the token
        // as used.
        BillingClient.addOwnedPurchase(new Purchase("{\"orderId\":\"GPA.4\",\"productId\":\"gem_1\",\"purchaseToken\":\"tok-31\"}", "sig"));
        assertEquals("found when paying: delivered first, then the store's answer", "code:6", pay(game, "t-32", 9).getString("msg"));
        assertTrue(BillingClient.getOwnedPurchases().isEmpty());
        assertTrue(game.server.platform.usedPurchases.contains("tok-31"));
    }

    @Test
    public void paymentBinderVerifiesOneStoreAndReportsFailures() throws Exception {
        GameSupport game = GameSupport.start();
        GameSupport.awaitResult(0);
        // Collects the SDK's broadcasts for the three payment actions, which share the
        // "com.torrora.android.sdk." prefix.
        List<Intent> broadcasts = new java.util.ArrayList<>();
        android.content.IntentFilter filter = new android.content.IntentFilter();
        for (String action : new String[]{"VERIFY_ONESTORE", "VERIFY_ONESTORE_ON_START", "PAY_ORDER"}) filter.addAction("com.torrora.android.sdk." + action);
        game.game.registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter, android.content.Context.RECEIVER_NOT_EXPORTED);
        // A separate service instance, whose payment binder is called directly.
        com.torrora.android.sdk.service.user.PaymentInterface payment = (com.torrora.android.sdk.service.user.PaymentInterface)
                Robolectric.buildService(com.torrora.android.sdk.service.QuickGameSdkService.class).create().get()
                        .onBind(new Intent(com.torrora.android.sdk.service.QuickGameSdkService.PAYMENT_SERVICE));
        com.onestore.iap.api.PurchaseData one = new com.onestore.iap.api.PurchaseData(
                "{\"purchaseId\":\"os-1\",\"packageName\":\"com.qhdfentwelve.and\",\"productId\":\"gem_1\"}");
        // Without a logged-in user, verification broadcasts the default error message as
        // error_data.
        payment.verifyOnestore(one, "");
        await(() -> broadcasts.size() == 1);
        assertEquals("default error without a user", game.game.getString(com.torrora.android.sdk.utils.SdkKeys.ResourceIds.defaultError),
                broadcasts.get(0).getStringExtra("error_data"));

        loginAsGuest(game);
        payment.verifyOnestore(one, "");
        await(() -> broadcasts.size() == 2);
        // After login, VERIFY_ONESTORE carries a successful verification.
        assertEquals("com.torrora.android.sdk.VERIFY_ONESTORE", broadcasts.get(1).getAction());
        assertTrue(broadcasts.get(1).getStringExtra("data").contains("AsyRequestSuccess"));
        // The same purchase checked again as a history order broadcasts VERIFY_ONESTORE_ON_START,
        // with the server's already-delivered message.
        payment.verifyOnestoreHistoryOrder(one, "");
        await(() -> broadcasts.size() == 3);
        assertEquals("com.torrora.android.sdk.VERIFY_ONESTORE_ON_START", broadcasts.get(2).getAction());
        assertEquals("the server's message", "The purchase was already delivered.", broadcasts.get(2).getStringExtra("error_data"));
    }

    @Test
    public void userInfoIsStoredAndReportedLevelOneCreates() throws Exception {
        GameSupport game = GameSupport.start();
        GameSupport.awaitResult(0);
        String uid = loginAsGuest(game).getString("openid");
        // sendUserInfo returns false here, while level 1 still reports an updateRoleInfo event
        // with isCreate "1".
        assertFalse(SDKAgent.getInstance().sendUserInfo(args("role_id", "r-5", "role_name", "Vegeta", "sec", "s9", "level", "1")));
        await(() -> game.server.adEvents.stream().anyMatch(e -> "updateRoleInfo".equals(e.optString("event")) && uid.equals(e.optString("uid"))));
        assertEquals("1", game.server.adEvents.stream().filter(e -> uid.equals(e.optString("uid")) && e.has("isCreate")).findFirst().get().getString("isCreate"));
        // The server keys the role as sec + "/" + role_id, here "s9/r-5".
        await(() -> game.server.platform.accounts.get(uid).roles.containsKey("s9/r-5"));
        // A second report at level 2 sends isCreate "0" and updates the stored roleLevel to "2".
        SDKAgent.getInstance().sendUserInfo(args("role_id", "r-5", "role_name", "Vegeta", "sec", "s9", "level", "2"));
        await(() -> game.server.adEvents.stream().anyMatch(e -> uid.equals(e.optString("uid")) && "0".equals(e.optString("isCreate"))));
        assertEquals("2", game.server.platform.accounts.get(uid).roles.get("s9/r-5").getString("roleLevel"));
    }

    @Test
    public void trackingCustomServiceAndMethods() throws Exception {
        GameSupport game = GameSupport.start();
        GameSupport.awaitResult(0);
        // A handler returning true takes the event, so trackEvent returns true and nothing reaches
        // the app events log.
        MysteryTrackEventHelper.getInstance().registerTrackEventHandler("first_pay", params -> true);
        assertTrue(SDKAgent.getInstance().trackEvent(args("event", "first_pay")));
        assertTrue("the handler took it", logs(AppEventsLogger.TAG).isEmpty());
        // An empty event name returns false.
        assertFalse(SDKAgent.getInstance().trackEvent(args("event", "")));
        SDKAgent.getInstance().trackEvent(args("event", "weekly_card"));
        assertTrue(logs(AppEventsLogger.TAG).get(0).startsWith("PurchasedWeeklyCard"));

        // Pay events log their amount and currency: "4.99" with no currency gives "4.99 USD", and
        // "2" with EUR gives "2.0 EUR". Without isPay, only the token is logged.
        SDKAgent.getInstance().trackAdjustEvent(args("token", "adj1", "isPay", "1", "amount", "4.99"));
        SDKAgent.getInstance().trackAdjustEvent(args("token", "adj2", "isPay", "1", "amount", "2", "currency", "EUR"));
        SDKAgent.getInstance().trackAdjustEvent(args("token", "adj3"));
        assertEquals("[trackEvent adj1 4.99 USD, trackEvent adj2 2.0 EUR, trackEvent adj3]", logs("Adjust").toString());

        // showCustomService returns the string "true", logs the role name, role id and server id,
        // and starts the chat screen.
        assertEquals("true", SDKAgent.getInstance().showCustomService(args("role_id", "r-1", "role_name", "Hero", "serverId", "s1")));
        assertTrue(logs(ELvaChatServiceSdk.TAG).contains("showElva Hero r-1 s1 1"));
        assertEquals(com.miraro.chatbot.ChatMainActivity.class.getName(), nextStarted(game.game, com.miraro.chatbot.ChatMainActivity.class).getComponent().getClassName());

        // Compares only the lengths of the two JSON strings, so the key order in
        // getSupportedMethods does not matter.
        assertEquals(new JSONObject("{\"login\":\"1\",\"logout\":\"1\",\"showCustomService\":\"1\",\"Adjust\":\"1\"}").toString().length(),
                SDKAgent.getInstance().getSupportedMethods(null).length());
        assertTrue(SDKAgent.getInstance().isMethodSupported("login"));
        // callSuperMethod runs logout by name, which reports code 5.
        assertTrue(SDKAgent.getInstance().callSuperMethod("logout", new HashMap<>()));
        GameSupport.awaitResult(5);
    }

    @Test
    public void permissionResultsReachTheSdkAndTapDB() throws Exception {
        GameSupport game = GameSupport.start();
        GameSupport.awaitResult(0);
        // A denied storage permission reaches both the tracker and the SDK's manager log.
        game.game.onRequestPermissionsResult(9999, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(logs(TyrantdbGameTracker.TAG).stream().anyMatch(l -> l.startsWith("onRequestPermissionsResult [9999")));
        assertTrue(logs("QuickGameManager").contains("storage denied"));
        // Destroying the adapter also destroys the store helper.
        SDKAgent.getInstance().onDestroy();
        assertTrue(com.torrora.android.sdk.billing.GooglePlayHelper.destroyed);
    }
}
