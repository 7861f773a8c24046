package com.torrora.android.sdk.thirdlogin;

/** Results of a third-party sign-in or sign-out; callers override the ones they need. */
public abstract class LogoutCallback {

    /**
     * @param openType the platform's code of the provider (Facebook 6, Google 8, ...)
     * @param provider the provider's name
     * @param openId   the account id at the provider
     * @param name     the account name at the provider
     * @param accessToken the provider's token for the account
     */
    public void onSuccess(String openType, String provider, String openId, String name, String accessToken) {
    }

    /**
     * The message may be null when the provider gives none.
     */
    public void onFailed(String message) {
    }

    public void onCancel() {
    }

    /**
     * Called after the provider's sign-out, and only when set as the logout callback.
     */
    public void onLogout() {
    }
}
