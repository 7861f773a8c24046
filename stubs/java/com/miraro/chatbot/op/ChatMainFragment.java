package com.miraro.chatbot.op;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.miraro.chatbot.model.ChatMsg;

import java.util.List;
import java.util.Map;

/** Stand-in for the chat SDK's chat fragment: lists the messages it is handed. */
public class ChatMainFragment extends Fragment {
    public static ChatMainFragment sCurrent;
    private TextView messages;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        messages = new TextView(getContext());
        sCurrent = this;
        return messages;
    }

    @Override
    public void onDestroyView() {
        if (sCurrent == this) {
            sCurrent = null;
        }
        super.onDestroyView();
    }

    public void refreshMsgListFromServr(Map<String, String> msgMap, List<ChatMsg> tagList) {
        messages.append(format(msgMap, tagList));
    }

    public CharSequence getMessages() {
        return messages.getText();
    }

    public static String format(Map<String, String> msgMap, List<ChatMsg> tagList) {
        return msgMap + " tags=" + (tagList == null ? 0 : tagList.size()) + "\n";
    }
}
