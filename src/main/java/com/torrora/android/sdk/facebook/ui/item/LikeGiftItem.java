package com.torrora.android.sdk.facebook.ui.item;

/** A like-gift row: its gift, icon and status drawable. */
public class LikeGiftItem {
    public final String id;
    public final String imageUrl;
    public final int icon;
    /**
     * Boxed like the invite item's status, but the like row unboxes it, so it must not be null.
     */
    public final Integer status;

    public LikeGiftItem(String id, String imageUrl, int icon, Integer status) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.icon = icon;
        this.status = status;
    }
}
