/*
 * Brings up the game the way a fresh process would. It clears the static state that tests share,
 * binds the SDK service's binders in Robolectric, starts the server, and then builds and sets up
 * the game activity. It also reads the results handed to the script back out of the "LuaBridge"
 * log lines, and can poll them for a given result code. The other test classes in this package
 * call start once per test, before any SDKAgent call.
 */
package com.braverex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.qk.sdk.core.SdkUtils;
import com.torrora.android.sdk.SdkTestSupport;
import com.torrora.android.sdk.service.QuickGameSdkService;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

/** Starts the game activity as the launcher does, with the SDK's service bound as Android would. */
public class GameSupport {
    public final StandInServer server;
    public final MysterySaiyanActivity game;

    private GameSupport(StandInServer server, MysterySaiyanActivity game) {
        this.server = server;
        this.game = game;
    }

    public static GameSupport start() throws Exception {
        // A new process each time: the adapter and the store helper start without earlier state.
        for (String[] field : new String[][]{{"com.braverex.SDKAgent", "sInstance"},
                {"com.torrora.android.sdk.billing.GooglePlayHelper", "verifyReceiver"}}) {
            // Reflection sets each named static field to null, so getInstance and the store helper
            // build new objects for this test.
            java.lang.reflect.Field instance = Class.forName(field[0]).getDeclaredField(field[1]);
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Drops any user left logged in by an earlier test.
        com.torrora.android.sdk.service.AccountManager.getInstance().setUserInfo(null);
        Application app = RuntimeEnvironment.getApplication();
        bindService(app);
        // A throwaway activity that is never set up serves only to read the sdk_server_url
        // metadata, which one test changes before calling start.
        StandInServer server = StandInServer.start(SdkUtils.getMetaData(Robolectric.buildActivity(android.app.Activity.class).get(), "sdk_server_url"));
        // The binders and the server are in place before the game activity is set up, which starts
        // the SDK's init.
        return new GameSupport(server, Robolectric.buildActivity(MysterySaiyanActivity.class).setup().get());
    }

    /** Android's part: the service that bindService reaches, one binder per action. */
    public static void bindService(Application app) {
        // One service instance serves all three actions. Each call registers the binder that
        // onBind returns for that action's intent, so a bindService call with a matching intent
        // receives it.
        QuickGameSdkService service = Robolectric.buildService(QuickGameSdkService.class).create().get();
        for (String action : new String[]{QuickGameSdkService.PAYMENT_SERVICE, QuickGameSdkService.USER_CENTER_SERVICE,
                QuickGameSdkService.FACEBOOK_SHARE_SERVICE}) {
            Intent intent = new Intent(app, QuickGameSdkService.class).setAction(action);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                    new ComponentName(app, QuickGameSdkService.class), service.onBind(intent));
        }
    }

    /** The results handed to the game's script so far: {"code":..,"data":..}. */
    public static List<JSONObject> results() throws Exception {
        List<JSONObject> results = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LuaBridge")) {
            // Keeps the text after the first '(' and drops the last character. A message ending in
            // "(" + JSON + ")" therefore yields just the JSON.
            results.add(new JSONObject(item.msg.substring(item.msg.indexOf('(') + 1, item.msg.length() - 1)));
        }
        return results;
    }

    /**
     * Polls the script results until one has the given code. If several match, the last one in the
     * log wins, so callers clear the log first when an earlier result with the same code would
     * also match. A poll that fails to parse a log line just counts as no match and is retried.
     */
    public static JSONObject awaitResult(int code) throws Exception {
        final JSONObject[] found = new JSONObject[1];
        SdkTestSupport.await(() -> {
            try {
                for (JSONObject r : results()) if (r.getInt("code") == code) found[0] = r;
            } catch (Exception ignored) {
            }
            return found[0] != null;
        });
        return found[0];
    }
}
