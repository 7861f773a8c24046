/*
 * Covers the SDK parts that sit under the login screens: role info and tracking reports, host
 * failover in ConnectManager, the fields and sign added by RequestBuilder, PrefsStore persistence,
 * charset detection in AssetReader, permission result routing, and the resource ids in SdkKeys.
 * Tests that talk to the server call SdkTestSupport.start() and read sdk.server to see what
 * arrived.
 */
package com.torrora.android.sdk;

import static com.torrora.android.sdk.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.torrora.android.sdk.network.ApiRequests;
import com.torrora.android.sdk.network.ConnectManager;
import com.torrora.android.sdk.network.RequestBuilder;
import com.torrora.android.sdk.permission.PermissionCallback;
import com.torrora.android.sdk.permission.PermissionUtils;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.service.AccountManager;
import com.torrora.android.sdk.utils.AssetReader;
import com.torrora.android.sdk.utils.CryptoUtil;
import com.torrora.android.sdk.utils.PrefsStore;
import com.torrora.android.sdk.utils.SdkKeys;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/** Role info, tracking, and the shared parts that the SDK's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class SdkPartsTest {

    @Test
    public void roleInfoIsStoredOnTheServerAndReported() throws Exception {
        SdkTestSupport sdk = SdkTestSupport.start();
        // A visitor registered with a fixed deviceId is parsed in as the current user, so the role
        // calls below have a uid to report under.
        HashMap<String, Object> none = new HashMap<>();
        none.put("deviceId", "role-device");
        assertTrue(AccountManager.getInstance().parseUserInfo(ApiRequests.registerVisitor(RequestBuilder.build(sdk.game, none)).getJSONObject("data")));
        String uid = QuickGameManager.getInstance().getUser().getUid();
        QGRoleInfo role = new QGRoleInfo();
        role.setRoleId("r-7");
        role.setRoleName("Goku");
        role.setServerId("s2");
        role.setRoleLevel("1");
        // The role is stored on the server under the key "serverId/roleId", here "s2/r-7"; passing
        // true to updateRoleInfo reports isCreate "1".
        QuickGameManager.getInstance().submitRoleInfo("r-7", role);
        QuickGameManager.getInstance().updateRoleInfo(true, role);
        await(() -> sdk.server.adEvents.stream().anyMatch(e -> "updateRoleInfo".equals(e.optString("event")) && uid.equals(e.optString("uid"))));
        // The first event with this uid is the role report the assertions below check.
        JSONObject report = sdk.server.adEvents.stream().filter(e -> uid.equals(e.optString("uid"))).findFirst().get();
        assertEquals("1", report.getString("isCreate"));
        assertEquals("Goku", report.getString("gameRoleName"));
        assertEquals("Goku", sdk.server.platform.accounts.get(uid).roles.get("s2/r-7").getString("roleName"));

        // The tracking log carries the amount and currency only when they are given; with 0.0 and
        // an empty currency, only the token appears.
        QuickGameManager.getInstance().trackAdjustEvent("tok1", 4.99, "USD");
        QuickGameManager.getInstance().trackAdjustEvent("tok2", 0.0, "");
        assertEquals("trackEvent tok1 4.99 USD", ShadowLog.getLogsForTag("Adjust").get(0).msg);
        assertEquals("trackEvent tok2", ShadowLog.getLogsForTag("Adjust").get(1).msg);
    }

    @Test
    public void requestsFailOverAcrossHostsAndReportWhenAllFail() throws Exception {
        SdkTestSupport sdk = SdkTestSupport.start();
        // accessUrls is static, so the working host is saved here and restored in finally for the
        // tests that follow.
        String live = ConnectManager.accessUrls[0];
        try {
            JSONObject list = ApiRequests.fetchServerList();
            // The server list names the working host first.
            assertEquals(live, list.getJSONObject("data").getJSONArray("hosts").getString(0));

            // With a dead host first, the request moves on to the next host and succeeds.
            ConnectManager.accessUrls = new String[]{"http://127.0.0.1:1", live};
            assertTrue(ApiRequests.initSystem(RequestBuilder.build(sdk.game, new HashMap<>())).getBoolean("result"));

            // When every host fails, the answer has result false and a network error message.
            ConnectManager.accessUrls = new String[]{"http://127.0.0.1:1", "http://127.0.0.1:2"};
            JSONObject failed = ApiRequests.initSystem(RequestBuilder.build(sdk.game, new HashMap<>()));
            assertFalse(failed.getBoolean("result"));
            assertEquals("Connection failed, please check your network.", failed.getString("error"));

            // A URL ending in /topgame takes the encrypted path and still gets through.
            ConnectManager.accessUrls = new String[]{live + "/topgame"};
            assertTrue("the encrypted branch reaches the server", ApiRequests.initSystem(RequestBuilder.build(sdk.game, new HashMap<>())).getBoolean("result"));
        } finally {
            ConnectManager.accessUrls = new String[]{live};
        }
    }

    @Test
    public void requestsCarryTheDeviceFieldsAndASignTheServerChecks() throws Exception {
        SdkTestSupport sdk = SdkTestSupport.start();
        // The current user is cleared before the request is built.
        AccountManager.getInstance().setUserInfo(null);
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", "nobody@example.com");
        Map<String, String> request = RequestBuilder.build(sdk.game, params);
        // Each device and time field is filled in even with no user.
        for (String field : new String[]{"deviceId", "devIdShort", "sdkVersion", "gameVersion", "platform", "time"}) {
            assertFalse(field, request.get(field).isEmpty());
        }
        assertEquals("10001", request.get("productCode"));
        assertEquals("1", request.get("channelCode"));
        // The token is the hash of the time field, and the sign is RequestBuilder.sign over the
        // map as built.
        assertEquals(CryptoUtil.hash(request.get("time")), request.get("token"));
        assertEquals(RequestBuilder.sign(request), request.get("sign"));
        // Changing a field after signing makes the server answer "sign error".
        request.put("username", "someone@example.com");
        assertEquals("sign error", ApiRequests.loginByName(request).getJSONObject("error").getString("message"));
    }

    @Test
    public void prefsStoreKeepsTheInfoFileOnlyWhenStorageIsGranted() throws Exception {
        SdkTestSupport sdk = SdkTestSupport.start();
        // External storage is mounted, so whether the info file gets written depends only on the
        // permission.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File info = new File(sdk.game.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "info.qg");
        // Without the storage permission the value survives in a new PrefsStore, but info.qg is
        // never written.
        PrefsStore denied = new PrefsStore(sdk.game, "prefs-test");
        denied.openEditor();
        denied.putString("account", "kept@example.com");
        denied.commit();
        assertEquals("kept@example.com", new PrefsStore(sdk.game, "prefs-test").getString("account", ""));
        assertFalse(info.exists());

        // Once the permission is granted, commit writes the value into the file as well.
        shadowOf(sdk.game.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PrefsStore granted = new PrefsStore(sdk.game, "prefs-test");
        granted.openEditor();
        granted.putString("account", "file@example.com");
        granted.commit();
        assertTrue(new String(Files.readAllBytes(info.toPath())).contains("file@example.com"));
        assertEquals("file@example.com", new PrefsStore(sdk.game, "prefs-test").getString("account", ""));
    }

    @Test
    public void assetCharsetIsDetectedFromTheByteOrderMark() {
        // Each mark checked maps to the charset named, and a stream with none of these marks falls
        // back to GBK.
        assertEquals("UTF-8", AssetReader.detectCharset(new ByteArrayInputStream(new byte[]{(byte) 0xEF, (byte) 0xBB, (byte) 0xBF})));
        assertEquals("UTF-16BE", AssetReader.detectCharset(new ByteArrayInputStream(new byte[]{(byte) 0xFE, (byte) 0xFF})));
        assertEquals("Unicode", AssetReader.detectCharset(new ByteArrayInputStream(new byte[]{(byte) 0xFF, (byte) 0xFE})));
        assertEquals("GBK", AssetReader.detectCharset(new ByteArrayInputStream("ab".getBytes())));
    }

    @Test
    public void permissionResultsAreTakenForRequestCode9999Only() throws Exception {
        SdkTestSupport sdk = SdkTestSupport.start();
        final StringBuilder results = new StringBuilder();
        PermissionCallback<Activity> callback = new PermissionCallback<Activity>() {
            @Override public void onGranted(int requestCode) { results.append("granted;"); }
            @Override public void onDenied(int requestCode) { results.append("denied;"); }
            @Override public Activity getTarget() { return sdk.game; }
        };
        // onCreate asks for permissions with request code 9999.
        QuickGameManager.getInstance().onCreate(sdk.game);
        assertEquals(9999, shadowOf(sdk.game).getLastRequestedPermission().requestCode);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Five results produce four entries: the one with code 1 adds nothing; the 9999 denial and
        // grant add denied and granted; the empty arrays add denied; and requestPermissions, with
        // the permission already held, adds granted.
        PermissionUtils.onRequestPermissionsResult(callback, 1, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        PermissionUtils.onRequestPermissionsResult(callback, 9999, storage, new int[]{PackageManager.PERMISSION_DENIED});
        PermissionUtils.onRequestPermissionsResult(callback, 9999, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        PermissionUtils.onRequestPermissionsResult(callback, 9999, new String[0], new int[0]);
        shadowOf(sdk.game.getApplication()).grantPermissions(storage);
        PermissionUtils.requestPermissions(callback, 9999, storage);
        assertEquals("denied;granted;denied;granted;", results.toString());
    }

    @Test
    public void everySdkKeyResolvesToAResource() throws Exception {
        SdkTestSupport.start();
        // Every public field of every nested class in SdkKeys is read as a static int and must not
        // be 0.
        for (Class<?> group : SdkKeys.class.getClasses()) {
            for (Field field : group.getFields()) {
                assertNotEquals(group.getSimpleName() + "." + field.getName(), 0, field.getInt(null));
            }
        }
    }
}
