package com.miraro.chatbot.core.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.miraro.chatbot.ChatMainActivity;
import com.miraro.chatbot.model.ChatMsg;
import com.miraro.chatbot.op.ChatMainFragment;
import com.miraro.chatbot.view.ChatServiceActivity;

import java.util.ArrayList;
import java.util.Map;

/**
 * Stand-in for the chat SDK's task that fetches the SSI popup info of a reply: with no SSI server
 * here, it logs the reply (tag "GetSSIInfoTask") and shows it on the open chat screen.
 */
public class GetSSIInfoTask implements Runnable {
    private final Map<String, String> msgMap;

    public GetSSIInfoTask(Map<String, String> msgMap) {
        this.msgMap = msgMap;
    }

    @Override
    public void run() {
        Log.i("GetSSIInfoTask", String.valueOf(msgMap));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ChatMainActivity activity = ChatServiceActivity.getChatActivity();
                ChatMainFragment fragment = ChatServiceActivity.getChatFragment();
                if (activity != null) activity.refreshMsgListFromServr(msgMap, new ArrayList<ChatMsg>());
                if (fragment != null) fragment.refreshMsgListFromServr(msgMap, new ArrayList<ChatMsg>());
            }
        });
    }
}
