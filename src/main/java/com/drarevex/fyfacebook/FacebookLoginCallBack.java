/*
 * Receives Facebook login outcomes from FacebookManager; errors carry only the exception message.
 */
package com.drarevex.fyfacebook;

public interface FacebookLoginCallBack {
    public abstract void onFbLoginSuccess();
    public abstract void onFbLoginCancel();
    public abstract void onFbLoginError(String error);
}
