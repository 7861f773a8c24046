package com.torrora.android.sdk.facebook.ui.item;

/** An invite-gift row: its gift, icon, status drawable (null: none) and invite progress. */
public class InviteGiftItem {
    public final String id;
    public final String imageUrl;
    public final int icon;
    /**
     * Boxed so that null can mean no status; the invite row then hides its status image.
     */
    public final Integer status;
    /**
     * invited and needed are shown as two separate numbers; no ratio is formed.
     */
    public final int invited;
    public final int needed;

    public InviteGiftItem(String id, String imageUrl, int icon, Integer status, int invited, int needed) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.icon = icon;
        this.status = status;
        this.invited = invited;
        this.needed = needed;
    }
}
