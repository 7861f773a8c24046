package com.miraro.chatbot.core.mqtt;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Stand-in for the chat SDK's reply object, over the reply's JSON. */
public class ResponseData {
    private final JSONObject json;

    public ResponseData(JSONObject json) {
        this.json = json;
    }

    public boolean containsKey(String key) {
        return json.has(key);
    }

    public ResponseData getJsonObject(String key) {
        JSONObject value = json.optJSONObject(key);
        return value == null ? null : new ResponseData(value);
    }

    public List<ResponseData> getJsonArray(String key) {
        JSONArray array = json.optJSONArray(key);
        if (array == null) return null;
        List<ResponseData> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            list.add(item == null ? null : new ResponseData(item));
        }
        return list;
    }

    public String getUtfString(String key) {
        return json.has(key) && !json.isNull(key) ? json.optString(key) : null;
    }

    public Long getLong(String key) {
        return json.has(key) ? json.optLong(key) : null;
    }

    public int getInt(String key) {
        return json.optInt(key);
    }

    public String getOriginalData() {
        return json.toString();
    }
}
