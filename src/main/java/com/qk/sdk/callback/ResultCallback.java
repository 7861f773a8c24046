package com.qk.sdk.callback;

/** Receives the text that an ad-report request fetched (empty on failure). */
public interface ResultCallback {
    void onResult(String result);
}
