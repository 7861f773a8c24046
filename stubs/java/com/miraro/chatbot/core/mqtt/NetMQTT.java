package com.miraro.chatbot.core.mqtt;

/** Stand-in for the chat SDK's MQTT connection state. */
public class NetMQTT {
    public static boolean isAutoSendMsg = false;
}
