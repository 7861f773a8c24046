package com.miraro.chatbot.bot;

import android.util.Log;

/** Stand-in for the chat SDK's task that passes a bot reply on to its chat server: the reply is logged (tag "SendChatbotMsgTask"). */
public class SendChatbotMsgTask implements Runnable {
    private final String data;

    public SendChatbotMsgTask(String data) {
        this.data = data;
    }

    @Override
    public void run() {
        Log.i("SendChatbotMsgTask", data);
    }
}
