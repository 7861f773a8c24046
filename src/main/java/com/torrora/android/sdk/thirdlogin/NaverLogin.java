package com.torrora.android.sdk.thirdlogin;

/** Naver login (open type 9). */
public class NaverLogin extends SignInLogin {
    public NaverLogin() {
        // Open type "9"; only results that carry request code -1 reach the sign-in SDK.
        super("naver", "9", -1);
    }
}
