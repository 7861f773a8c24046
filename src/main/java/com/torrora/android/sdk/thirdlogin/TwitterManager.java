package com.torrora.android.sdk.thirdlogin;

/** Twitter login (open type 10). */
public class TwitterManager extends SignInLogin {
    public TwitterManager() {
        // Open type "10"; results with request code 140 are taken as this login's.
        super("twitter", "10", 140);
    }
}
