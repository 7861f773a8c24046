package com.miraro.chatbot.net;

import com.miraro.chatbot.core.mqtt.ResponseData;

import java.util.Map;

/** Stand-in for the chat SDK's command base: the request parameters, the command name, and the reply handler. */
public abstract class AbstractMsgCommand {
    protected Map<String, String> param;
    protected String commandName;

    public abstract void handleResponse(ResponseData data);
}
