package com.miraro.chatbot.view;

import com.miraro.chatbot.ChatMainActivity;
import com.miraro.chatbot.op.ChatMainFragment;

/** Stand-in for the chat SDK's lookup of the open chat screen and fragment (null when closed). */
public class ChatServiceActivity {

    public static ChatMainActivity getChatActivity() {
        return ChatMainActivity.sCurrent;
    }

    public static ChatMainFragment getChatFragment() {
        return ChatMainFragment.sCurrent;
    }
}
