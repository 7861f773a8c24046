package com.torrora.android.sdk.facebook.ui.data;

import org.json.JSONObject;

/**
 * One Facebook activity gift as the platform answers it: "id", "type" (invite, like), "title",
 * "message", "imageUrl", "sendTime" (friends invited so far), "index" (friends needed),
 * "claimed", "claimable".
 */
public class GiftRequestData {
    /**
     * The JSON row is read on every getter call rather than copied out.
     */
    private final JSONObject row;

    public GiftRequestData(JSONObject row) {
        this.row = row;
    }

    /**
     * A missing key reads as "" for text, 0 for numbers and false for flags.
     */
    public String getId() { return row.optString("id"); }
    public String getType() { return row.optString("type"); }
    public String getTitle() { return row.optString("title"); }
    public String getMessage() { return row.optString("message"); }
    public String getImageUrl() { return row.optString("imageUrl"); }
    public int getSendTime() { return row.optInt("sendTime"); }
    public int getIndex() { return row.optInt("index"); }
    public boolean isClaimed() { return row.optBoolean("claimed"); }
    public boolean isClaimable() { return row.optBoolean("claimable"); }
    /**
     * canClaim reads only "claimable"; "claimed" plays no part in it.
     */
    public boolean canClaim() { return isClaimable(); }
}
