/*
 * Checks the static hooks of CohesionAgent. While the agent is enabled, each hook returns 1 and
 * writes one line to the CohesionNative log tag, made of the hook's name, a space and the matching
 * string resource. While it is disabled, the hooks return 0 and log nothing. The enabled flag is
 * static, so @After turns it back on for whichever test runs next.
 */
package com.pelroto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import com.braverex.MysterySaiyanActivity;

@RunWith(RobolectricTestRunner.class)
public class CohesionAgentTest {

    @After
    public void enable() {
        // Without this, the disabled state from the second test would carry into later tests.
        CohesionAgent.setCohesionAgentEnabled(true);
    }

    /**
     * Returns the message text of every CohesionNative log entry, in the order they were written.
     */
    private static List<String> nativeLines() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CohesionNative")) lines.add(item.msg);
        return lines;
    }

    @Test
    public void eachHookHandsItsStringToTheNativeLibrary() {
        Context game = Robolectric.buildActivity(MysterySaiyanActivity.class).setup().get();
        // Cleared after the activity is set up, so only lines from the hook calls below get
        // counted.
        ShadowLog.clear();
        assertEquals(1, CohesionAgent.appSplashBefore(game));
        assertEquals(1, CohesionAgent.appSplashLater(game));
        assertEquals(1, CohesionAgent.appLoadingBefore(game));
        assertEquals(1, CohesionAgent.appLoadingLater(game));
        assertEquals(1, CohesionAgent.appSdkInitBefore(game));
        assertEquals(1, CohesionAgent.appSdkInitLater(game));
        assertEquals(1, CohesionAgent.appSdkRegisterBefore(game));
        assertEquals(1, CohesionAgent.appSdkRegisterLater(game));
        assertEquals(1, CohesionAgent.appSelectRole(game));
        assertEquals(1, CohesionAgent.appEnterMainScene(game));
        assertEquals(1, CohesionAgent.appChongqian(game));
        assertEquals(1, CohesionAgent.appInit());
        assertTrue(CohesionAgent.isCohesionEnabled());
        List<String> lines = nativeLines();
        // Twelve calls above give twelve lines, one per call and in call order; appInit takes no
        // context and still logs.
        assertEquals(12, lines.size());
        // Index 0 is the first call, and index 10 is appChongqian, the eleventh.
        assertEquals("appSplashBefore " + game.getString(com.qhdfentwelve.and.R.string.CoshesionStringAppSplashBefore), lines.get(0));
        assertEquals("appChongqian " + game.getString(com.qhdfentwelve.and.R.string.CoshesionStringAppChongqian), lines.get(10));
    }

    @Test
    public void disabledAgentReturnsZeroAndNothingReachesNativeCode() {
        Context game = Robolectric.buildActivity(MysterySaiyanActivity.class).setup().get();
        ShadowLog.clear();
        CohesionAgent.setCohesionAgentEnabled(false);
        // Once disabled, even appInit returns 0.
        assertEquals(0, CohesionAgent.appInit());
        assertEquals(0, CohesionAgent.appSplashBefore(game));
        assertEquals(0, CohesionAgent.appChongqian(game));
        assertFalse(CohesionAgent.isCohesionEnabled());
        // No hook reached the native log while the agent was disabled.
        assertTrue(nativeLines().isEmpty());
    }
}
