package com.facebook.share.model;

import android.graphics.Bitmap;

/** Stand-in for the Facebook SDK's photo share content: the picture and the page it links to. */
public class SharePhotoContent {
    public final Bitmap photo;
    public final String contentUrl;

    public SharePhotoContent(Bitmap photo, String contentUrl) {
        this.photo = photo;
        this.contentUrl = contentUrl;
    }
}
