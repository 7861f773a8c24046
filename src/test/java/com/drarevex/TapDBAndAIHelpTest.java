/*
 * Robolectric tests that check TapDBManager and AIHelpManager forward their calls to
 * TyrantdbGameTracker and ELvaChatServiceSdk. Those libraries write each call to the log under
 * their own tag, and the tests compare those lines exactly. Each test clears the log first, so
 * list indexes count from the first call the test makes.
 */
package com.drarevex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.drarevex.fyaihelp.AIHelpManager;
import com.drarevex.fytapdb.TapDBManager;
import com.drarevex.fytapdb.TapDBManager.TapDBUserSex;
import com.drarevex.fytapdb.TapDBManager.TapDBUserType;
import com.miraro.chatbot.ChatMainActivity;
import com.miraro.chatbot.sdk.ELvaChatServiceSdk;
import com.qhdfentwelve.and.R;
import com.xindong.tyrantdb.TyrantdbGameTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TapDBAndAIHelpTest {

    /**
     * Collects the message text for one tag in the order it was logged, so that positions match
     * the order of the calls.
     */
    private static List<String> lines(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) lines.add(item.msg);
        return lines;
    }

    @Test
    public void tapDBCallsReachTheTracker() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TapDBManager tapDB = TapDBManager.getInstance();
        ShadowLog.clear();
        // With a null app id, init falls back to the TAPDB_APP_ID and TAPDAB_CHANNEL strings and
        // logs a null version and a false flag.
        assertTrue(tapDB.init(activity, null, false));
        tapDB.init(activity, "app", "channel", "v1", true);
        tapDB.setUser("uid-1", TapDBUserType.TypeRegistered, TapDBUserSex.SexFemale, 20, "nick");
        tapDB.onChargeRequest("o-1", "gem", 499, "USD", 60, null);
        tapDB.onChargeSuccess("o-1");
        tapDB.onChargeFail("o-2", "declined");
        tapDB.onResume(activity);
        // The resume and stop calls produce the seventh and eighth lines. They are counted in the
        // total of 8 but their text is not checked.
        tapDB.onStop(activity);
        List<String> lines = lines(TyrantdbGameTracker.TAG);
        assertEquals("init [" + activity.getString(R.string.TAPDB_APP_ID) + ", " + activity.getString(R.string.TAPDAB_CHANNEL) + ", null, false]", lines.get(0));
        assertEquals("init [app, channel, v1, true]", lines.get(1));
        // The manager's user type and sex are logged by their tracker enum names.
        assertEquals("setUser [uid-1, TGTTypeRegistered, TGTSexFemale, 20, nick]", lines.get(2));
        assertEquals("onChargeRequest [o-1, gem, 499, USD, 60, null]", lines.get(3));
        assertEquals("onChargeSuccess [o-1]", lines.get(4));
        assertEquals("onChargeFail [o-2, declined]", lines.get(5));
        assertEquals(8, lines.size());
    }

    @Test
    public void userTypeAndSexConvertByNumberWithFallbacks() {
        // Numbers without a matching type fall back: 7 gives TypeAnonymous and -1 gives
        // SexUnknown, while 1 gives TypeRegistered and 0 gives male.
        assertEquals(TapDBUserType.TypeAnonymous, TapDBUserType.numberConvertTo(7));
        assertEquals(TapDBUserType.TypeRegistered, TapDBUserType.numberConvertTo(1));
        assertEquals(TyrantdbGameTracker.TGTUserType.TGTTypeAnonymous, TapDBUserType.TypeAnonymous.convertToTGTUserType());
        assertEquals(TapDBUserSex.SexUnknown, TapDBUserSex.numberConvertTo(-1));
        assertEquals(TyrantdbGameTracker.TGTUserSex.TGTSexMale, TapDBUserSex.numberConvertTo(0).convertToTGTUserSex());
        assertEquals(TyrantdbGameTracker.TGTUserSex.TGTSexUnknown, TapDBUserSex.SexUnknown.convertToTGTUserSex());
    }

    @Test
    public void aiHelpInitsWithItsStringsAndShowElvaOpensTheChat() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AIHelpManager help = AIHelpManager.getInstance();
        ShadowLog.clear();
        // With no player name, init logs the app_name string as the name and leaves the user name
        // and user id empty.
        assertTrue(help.init(activity, null, true));
        help.setServerId("s1");
        help.setSDKLanguage("en");
        List<String> lines = lines(ELvaChatServiceSdk.TAG);
        assertEquals("init " + activity.getString(R.string.SDK_AIHELP_APP_KEY) + " " + activity.getString(R.string.SDK_AIHELP_DOMAIN)
                + " " + activity.getString(R.string.SDK_AIHELP_APP_ID), lines.get(0));
        assertEquals("setName " + activity.getString(R.string.app_name), lines.get(1));
        assertEquals("setUserName ", lines.get(2));
        assertEquals("setUserId ", lines.get(3));
        assertEquals("setServerId s1", lines.get(4));
        assertEquals("setSDKLanguage en", lines.get(5));

        // The log is not cleared before this second init. Six lines come from the first init, then
        // the server id and language lines take indexes 6 and 7 in total, so the new init line
        // lands at index 8? No: the first init plus setServerId and setSDKLanguage fill indexes 0
        // to 5, the new init line takes 6, and its setName takes 7.
        help.init(activity, "player-9", false);
        assertEquals("setName player-9", lines(ELvaChatServiceSdk.TAG).get(7));

        ShadowLog.clear();
        // A null custom map leaves the map off the logged line, while a non-null map is appended
        // in its printed form, as in {vip=3}.
        help.showElva("Role", "r-1", "s1", "1", null);
        HashMap<String, Object> custom = new HashMap<>();
        custom.put("vip", "3");
        help.showElva("Role", "r-1", "s1", "1", custom);
        help.showConversation("r-1", "s1", null);
        lines = lines(ELvaChatServiceSdk.TAG);
        assertEquals("showElva Role r-1 s1 1", lines.get(0));
        assertEquals("showElva Role r-1 s1 1 {vip=3}", lines.get(1));
        assertEquals("showConversation r-1 s1", lines.get(2));
        // The next started intent is expected to be the chat screen, ChatMainActivity.
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatMainActivity.class.getName(), chat.getComponent().getClassName());

        // The permissions list has exactly two entries, write storage first and then read storage.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                help.getAIHelpPermissionsList());
    }
}
