package com.facebook;

import org.json.JSONObject;

/** Stand-in for the Facebook SDK's Graph API response. */
public class GraphResponse {
    private final JSONObject json;

    public GraphResponse(JSONObject json) {
        this.json = json;
    }

    @Override
    public String toString() {
        return "GraphResponse{" + json + "}";
    }
}
