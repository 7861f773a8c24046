/*
 * Runs the app from its launcher activity to the game activity under Robolectric and prints each
 * screen's view tree, then the log lines tagged LuaBridge and CohesionNative. Splash is built
 * first because its metadata supplies StandInServer's address. The test then grants the storage
 * permission Splash asked for. The activity Splash starts next becomes the launch intent of the
 * game activity. Before that activity is built, three service actions are registered with one
 * service instance, so the game's bindService calls for them are answered.
 */
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braverex.MysterySaiyanActivity;
import com.braverex.Splash;
import com.qk.sdk.core.SdkUtils;
import com.torrora.android.sdk.service.QuickGameSdkService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import standin.server.StandInServer;

/**
 * Starts the app in its host (Robolectric): the stand-in server on 127.0.0.1, then the launcher
 * screen; it plays the user's part (allows storage) and Android's part, follows to the game
 * activity, and prints each screen and each result handed to the game's script.
 * Run: mvn -q -Pstart test
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        StandInServer.start(SdkUtils.getMetaData(splash, "sdk_server_url"));
        show("Splash", splash);
        // One second of looper time lets Splash's posted work run and make its permission request;
        // with no request, request is null and the next line throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        System.out.println("[system] asks for " + String.join(", ", request.requestedPermissions) + " -> the user allows");
        shadowOf(splash.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Granting first, then calling the callback directly, plays both the user and Android, so
        // later permission checks in the app also pass.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Started intents without a component are skipped, so next is the first explicit activity
        // start; if there is none, next ends null.
        Intent next = shadowOf(splash).getNextStartedActivity();
        while (next != null && next.getComponent() == null) next = shadowOf(splash).getNextStartedActivity();
        System.out.println("[Splash] finishing=" + splash.isFinishing() + ", opens " + next.getComponent().getShortClassName());

        // Android's part: the SDK's service that the game binds, one binder per action.
        QuickGameSdkService service = Robolectric.buildService(QuickGameSdkService.class).create().get();
        // For each action, the binder that service.onBind returns for that intent is registered,
        // so a bindService with a matching intent receives it.
        for (String action : new String[]{QuickGameSdkService.PAYMENT_SERVICE, QuickGameSdkService.USER_CENTER_SERVICE,
                QuickGameSdkService.FACEBOOK_SHARE_SERVICE}) {
            Intent bind = new Intent(splash, QuickGameSdkService.class).setAction(action);
            shadowOf(splash.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                    new ComponentName(splash, QuickGameSdkService.class), service.onBind(bind));
        }
        MysterySaiyanActivity game = Robolectric.buildActivity(MysterySaiyanActivity.class, next).setup().get();
        // The wait is at most 300 rounds of 100 ms looper time plus a 10 ms sleep, and it stops as
        // soon as anything is logged under LuaBridge.
        for (int i = 0; i < 300 && ShadowLog.getLogsForTag("LuaBridge").isEmpty(); i++) {
            idle();
            Thread.sleep(10);
        }
        show("MysterySaiyanActivity", game);
        printLogs();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void show(String screen, Activity activity) {
        System.out.println("[" + screen + "] shows:");
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
    }

    private static void print(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Ids made at run time have no resource entry, and getResourceEntryName throws for them,
        // so safeName falls back to the number.
        String id = view.getId() > 0 && view.getResources() != null ? " #" + safeName(view) : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }

    private static String safeName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return String.valueOf(view.getId());
        }
    }

    private static void printLogs() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("LuaBridge")) System.out.println("[to game script] " + item.msg);
            if (item.tag.equals("CohesionNative")) System.out.println("[native library] " + item.msg);
        }
    }
}
