/*
 * Endpoint URLs are built once, when the class loads, by appending fixed paths to the first entry
 * of ConnectManager.accessUrls. Later changes to that array do not change these URLs.
 */
package com.torrora.android.sdk.urls;

import com.torrora.android.sdk.network.ConnectManager;

public class ApiUrls {

    public static final String payCenterUrl = ConnectManager.accessUrls[0] + "/payH5/payCenter";
    public static final String orderUrl = ConnectManager.accessUrls[0] + "/secent/uorderCent";
    public static final String fbActiveUrl = ConnectManager.accessUrls[0] + "/payH5/fbActive";

}
