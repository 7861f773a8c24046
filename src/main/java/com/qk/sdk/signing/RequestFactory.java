/*
 * Posts each ad-report event as a form to reportUrl plus "/adsdk/v1/" plus the event name, then
 * parses the answer as a JSON object. The five public senders all go through send. send turns any
 * failure (an unreachable server, an error status or a body that is not JSON) into a logged
 * exception and a null result, so callers must check for null.
 */
package com.qk.sdk.signing;

import com.qk.sdk.core.HttpRequester;
import com.qk.sdk.core.SdkConfig;
import com.qk.sdk.core.SdkUtils;

import java.util.Map;

import org.json.JSONObject;

/** Sends the signed ad-report events to the ad-report server; null when it can't be reached. */
public class RequestFactory {

    public static JSONObject sendInit(Map<String, String> params) {
        return send("init", params);
    }

    public static JSONObject sendRegister(Map<String, String> params) {
        return send("register", params);
    }

    public static JSONObject sendLogin(Map<String, String> params) {
        return send("login", params);
    }

    public static JSONObject sendUpdateRoleInfo(Map<String, String> params) {
        return send("updateRoleInfo", params);
    }

    public static JSONObject sendPaySuccess(Map<String, String> params) {
        return send("paySuccess", params);
    }

    private static JSONObject send(String event, Map<String, String> params) {
        try {
            return new JSONObject(HttpRequester.request(SdkConfig.reportUrl + "/adsdk/v1/" + event, params));
        } catch (Exception e) {
            SdkUtils.logThrowable(e);
            return null;
        }
    }
}
