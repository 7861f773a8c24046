package com.torrora.android.sdk.thirdlogin;

/** Vk login (open type 12). */
public class VkLogin extends SignInLogin {
    public VkLogin() {
        // Open type "12"; results with request code 282 are taken as this login's.
        super("vk", "12", 282);
    }
}
