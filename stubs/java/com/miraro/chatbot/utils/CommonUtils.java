package com.miraro.chatbot.utils;

/** Stand-in for the chat SDK's string helpers. */
public class CommonUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isSame(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
