package com.miraro.chatbot;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.miraro.chatbot.model.ChatMsg;
import com.miraro.chatbot.op.ChatMainFragment;

import java.util.List;
import java.util.Map;

/** Stand-in for the chat SDK's chat screen: lists the messages it is handed, and hosts the chat fragment. */
public class ChatMainActivity extends FragmentActivity {
    public static ChatMainActivity sCurrent;
    private TextView messages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setId(View.generateViewId());
        messages = new TextView(this);
        root.addView(messages);
        setContentView(root);
        getSupportFragmentManager().beginTransaction().add(root.getId(), new ChatMainFragment()).commitNow();
        sCurrent = this;
    }

    @Override
    protected void onDestroy() {
        if (sCurrent == this) {
            sCurrent = null;
        }
        super.onDestroy();
    }

    public void refreshMsgListFromServr(Map<String, String> msgMap, List<ChatMsg> tagList) {
        messages.append(ChatMainFragment.format(msgMap, tagList));
    }

    public CharSequence getMessages() {
        return messages.getText();
    }
}
