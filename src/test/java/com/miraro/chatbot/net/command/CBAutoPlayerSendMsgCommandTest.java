/*
 * Feeds bot reply JSON into CBAutoPlayerSendMsgCommand.handleResponse and checks where the reply
 * lands: the message text of the chat activity and of ChatMainFragment.sCurrent, the static
 * NetMQTT.isAutoSendMsg flag, and the GetSSIInfoTask log tag. Before each test a chat screen is
 * opened through AIHelpManager, so the command always has a live activity and fragment to write
 * into.
 */
package com.miraro.chatbot.net.command;

import static com.torrora.android.sdk.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.drarevex.fyaihelp.AIHelpManager;
import com.miraro.chatbot.ChatMainActivity;
import com.miraro.chatbot.core.mqtt.NetMQTT;
import com.miraro.chatbot.core.mqtt.ResponseData;
import com.miraro.chatbot.op.ChatMainFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CBAutoPlayerSendMsgCommandTest {
    private ChatMainActivity chat;

    @Before
    public void openChat() {
        // A plain activity acts as the host game; init and showElva make it start the chat
        // activity, whose intent is then read from the host's shadow.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        AIHelpManager.getInstance().init(game, "player", false);
        AIHelpManager.getInstance().showElva("Role", "r-1", "s1", "1", null);
        // Building ChatMainActivity from that started intent is what sets up both the chat field
        // and ChatMainFragment.sCurrent, which the tests read.
        chat = Robolectric.buildActivity(ChatMainActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    private static void handle(String json) throws Exception {
        // The command is built with the same arguments in every test; only the reply JSON changes
        // from case to case.
        new CBAutoPlayerSendMsgCommand("hi", "0", false).handleResponse(new ResponseData(new JSONObject(json)));
    }

    @Test
    public void botReplyIsParsedAndShownInTheChatActivityAndFragment() throws Exception {
        // The flag is set to true first, so the later assertFalse proves that handling the reply
        // cleared it.
        NetMQTT.isAutoSendMsg = true;
        handle("{\"msg\":\"Hello\",\"question\":\"q1\",\"timeMillis\":1700,\"alicekm\":{\"type\":\"faq\",\"id\":\"k1\"},"
                + "\"url\":{\"title\":\"T\",\"content\":\"C\"},\"url2\":{\"title\":\"T2\",\"content\":\"C2\",\"type\":\"9\",\"id\":\"u2\"},"
                + "\"actions\":[{\"action\":\"a\",\"reply\":\"r\"},{\"action\":\"b\",\"reply\":\"s\"},{\"action\":\"c\",\"reply\":\"t\"}],"
                + "\"tags\":[{\"name\":\"n1\",\"id\":1},{\"name\":\"n2\",\"id\":2}]}");
        assertFalse(NetMQTT.isAutoSendMsg);
        // The same field list is checked against both the activity and the fragment.
        for (CharSequence shown : new CharSequence[]{chat.getMessages(), ChatMainFragment.sCurrent.getMessages()}) {
            String text = shown.toString();
            // The expected fields show how the JSON is flattened: the three actions join as a|b|c
            // and their replies as r|s|t, timeMillis 1700 becomes timeStamp=1700, and with two
            // tags tagName and tagId hold the second one (n2, 2) while tags holds the count 2.
            for (String field : new String[]{"msg=Hello", "question=q1", "timeStamp=1700", "alicekmType=faq", "alicekmId=k1",
                    "commentStatus=1", "replyType=0", "urlTitle=T", "urlContent=C", "url2Type=9", "url2Id=u2",
                    "actionStr=a|b|c", "replyStr=r|s|t", "tagName=n2", "tagId=2", "tags=2"}) {
                assertTrue(field + " in " + text, text.contains(field));
            }
        }
    }

    @Test
    public void wildcardReplyWithAUrl2OfAnotherTypeGoesThroughSSI() throws Exception {
        ShadowLog.clear();
        handle("{\"msg\":\"Maybe\",\"timeMillis\":5,\"alicekm\":{\"type\":\"wildcard\",\"id\":\"w\"},\"url2\":{\"type\":\"3\",\"id\":\"x\"}}");
        // A wildcard reply whose url2 has type 3 is not shown during handleResponse itself, so the
        // chat is still empty right after it.
        assertEquals("not shown directly", "", chat.getMessages().toString());
        // The message appears later, so the test polls until it carries replyType=1 and
        // GetSSIInfoTask has logged two lines.
        await(() -> chat.getMessages().toString().contains("replyType=1") && ShadowLog.getLogsForTag("GetSSIInfoTask").size() == 2);
        String text = chat.getMessages().toString();
        // Checked again after the wait so that a third log line would fail the test.
        assertEquals(2, ShadowLog.getLogsForTag("GetSSIInfoTask").size());
        // With no actions in the JSON, actionStr is just a comma.
        assertTrue(text, text.contains("replyType=1") && text.contains("commentStatus=0") && text.contains("actionStr=,"));
    }

    @Test
    public void feedbackReplyOnlyClearsTheAutoSendFlag() throws Exception {
        NetMQTT.isAutoSendMsg = true;
        // A reply carrying feedback 1 clears the flag and shows nothing in either place.
        handle("{\"feedback\":1,\"msg\":\"x\",\"timeMillis\":1}");
        assertFalse(NetMQTT.isAutoSendMsg);
        assertEquals("", chat.getMessages().toString());
        assertEquals("", ChatMainFragment.sCurrent.getMessages().toString());
    }
}
