package com.torrora.android.sdk.thirdlogin;

/** Line login (open type 11). */
public class LineLogin extends SignInLogin {
    public LineLogin() {
        // Open type "11"; results with request code 1001 are taken as this login's.
        super("line", "11", 1001);
    }
}
