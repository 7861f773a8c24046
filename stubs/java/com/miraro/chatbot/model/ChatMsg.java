package com.miraro.chatbot.model;

/** Stand-in for the chat SDK's message model: the tag fields. */
public class ChatMsg {
    private String tagName;
    private int tagId;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }
}
