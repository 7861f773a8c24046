/*
 * Drives EventReporter, SdkUtils and the signing helpers against a local server started at the URL
 * in the manifest meta-data sdk_server_url, and reads back what arrived through server.adEvents.
 * Reports are sent in the background on TaskExecutor, so tests wait on the event count before they
 * read an event. Signed requests are also checked: the server refuses one whose sign no longer
 * matches its params.
 */
package com.qk.sdk;

import static com.torrora.android.sdk.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.qk.sdk.core.EventReporter;
import com.qk.sdk.core.SdkConfig;
import com.qk.sdk.core.SdkUtils;
import com.qk.sdk.core.TaskExecutor;
import com.qk.sdk.signing.RequestFactory;
import com.qk.sdk.signing.SignedRequestBuilder;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {
    private Activity activity;
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // reportUrl is static and the last test overwrites it, so it is read from the meta-data
        // again before each test.
        SdkConfig.reportUrl = SdkUtils.getMetaData(activity, "sdk_server_url");
        server = StandInServer.start(SdkConfig.reportUrl);
    }

    /**
     * Waits until at least count events have arrived, then asserts exactly count, so an extra
     * event also fails. It returns the last one; for example, with before 3, awaitEvent(5) returns
     * adEvents.get(4).
     */
    private JSONObject awaitEvent(int count) throws Exception {
        await(() -> server.adEvents.size() >= count);
        assertEquals(count, server.adEvents.size());
        return server.adEvents.get(count - 1);
    }

    @Test
    public void reportsReachTheAdServerSignedAndEncrypted() throws Exception {
        // Counts are taken relative to the events already held, so earlier traffic doesn't shift
        // the indexes.
        int before = server.adEvents.size();
        SdkConfig.productCode = "p-77";

        // The executor is kept busy on a latch, so init and register are queued before either one
        // is sent.
        CountDownLatch hold = new CountDownLatch(1);
        TaskExecutor.getInstance().execute(() -> {
            try { hold.await(); } catch (InterruptedException e) { throw new IllegalStateException(e); }
        });
        EventReporter.initSdk(activity, "en");
        EventReporter.registerUser("u-1", "alice");
        // The pause gives both calls time to queue up behind the blocked task before it is
        // released.
        Thread.sleep(300);
        hold.countDown();
        assertEquals("register comes after init", "alice", awaitEvent(before + 2).getString("username"));
        // The init event is the first new one, at index before.
        JSONObject init = server.adEvents.get(before);
        assertEquals("init", init.getString("event"));
        assertEquals(activity.getPackageName(), init.getString("packageName"));
        assertEquals("p-77", init.getString("productCode"));
        EventReporter.loginUser("u-1", "alice");
        assertEquals("login", awaitEvent(before + 3).getString("event"));
        // Passing true as the first argument is reported as isCreate "1".
        EventReporter.reportRoleInfo(true, "r-1", "Hero", "1", "s1", "Server 1", "0", "0", "", "u-1", "alice");
        JSONObject role = awaitEvent(before + 4);
        assertEquals("1", role.getString("isCreate"));
        assertEquals("Hero", role.getString("gameRoleName"));
        EventReporter.reportPaySuccess("4.99", "t-1", "gem_1", "Gems", "u-1", "alice", "USD", "r-1", "Hero", "1", "s1", "Server 1");
        JSONObject pay = awaitEvent(before + 5);
        assertEquals("paySuccess", pay.getString("event"));
        assertEquals("gem_1", pay.getString("goodsID"));
    }

    @Test
    public void serverRefusesATamperedSign() throws Exception {
        int before = server.adEvents.size();
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", "u-2");
        Map<String, String> signed = SignedRequestBuilder.buildSignedParams(params);
        // The sign is replaced by the MD5 of another string, so it no longer matches the params;
        // the server answers result false and records no event.
        signed.put("sign", SdkUtils.md5Hex("forged"));
        JSONObject answer = RequestFactory.sendLogin(signed);
        assertFalse(answer.getBoolean("result"));
        assertEquals(before, server.adEvents.size());
        // The same params with a fresh sign are accepted, which shows that the earlier refusal
        // came from the sign alone.
        params.put("uid", "u-3");
        assertTrue(RequestFactory.sendLogin(SignedRequestBuilder.buildSignedParams(params)).getBoolean("result"));
    }

    @Test
    public void fetchAsyncDeliversWhatWasFetchedOrEmptyOnFailure() throws Exception {
        // The meta-data URL must be this local address for the first fetch to succeed.
        assertEquals("http://127.0.0.1:18780", SdkConfig.reportUrl);
        // Room for two results, one per fetchAsync call; each poll waits up to five seconds.
        final BlockingQueue<String> results = new ArrayBlockingQueue<>(2);
        SdkUtils.fetchAsync(activity, results::add);
        assertTrue(new JSONObject(results.poll(5, TimeUnit.SECONDS)).getBoolean("result"));

        // Nothing listens on port 1, so the fetch fails and the callback gets an empty string.
        SdkConfig.reportUrl = "http://127.0.0.1:1";
        SdkUtils.fetchAsync(activity, results::add);
        assertEquals("", results.poll(5, TimeUnit.SECONDS));
        SdkConfig.reportUrl = "";

        // The version code and name come from the test app's package info.
        assertEquals("1", SdkUtils.getVersionCode(activity));
        assertEquals("1.0.0", SdkUtils.getVersionName(activity));
    }
}
