/*
 * Exposes one static call per server endpoint, each passing its parameter map and a fixed path to
 * the shared ConnectManager singleton. Every method except fetchServerList goes through
 * ConnectManager.request. That method adds an access URL in front of the path and retries across
 * the configured hosts. It returns either the server's JSON reply or an object with result false
 * and an error message. fetchServerList instead uses getServerList, which queries a server-list
 * endpoint with the Base64-encoded first access URL. The reply comes back as the return value, so
 * each call waits through the whole retry cycle.
 */
package com.torrora.android.sdk.network;

import java.util.Map;

import org.json.JSONObject;

/**
 * Holds no state. The paths fall under /v1/system, /v1/auth and /v1/user, and only the path string
 * decides what the server receives, not the method name.
 */
public class ApiRequests {

    /**
     * The path is joined to the host with no separator, so every path here must begin with a
     * slash. The map is passed on unchanged.
     */
    public static JSONObject initSystem(Map<String, String> requestParams) {
        return ConnectManager.getInstance().request("/v1/system/init", requestParams);
    }

    /**
     * Takes no parameters because getServerList builds its whole URL from the SDK server URL and
     * the first access URL.
     */
    public static JSONObject fetchServerList() {
        return ConnectManager.getInstance().getServerList();
    }

    public static JSONObject checkLayLx(Map<String, String> requestParams) {
        return ConnectManager.getInstance().request("/v1/auth/jianchaLayLx", requestParams);
    }

    public static JSONObject viewMigCode(Map<String, String> requestParams) {
        return ConnectManager.getInstance().request("/v1/auth/viewMigCode", requestParams);
    }

    /**
     * The path keeps its own spelling, which differs from the method name. Renaming the method
     * changes nothing sent, but editing the string changes the endpoint contacted.
     */
    public static JSONObject checkRegVisitor(Map<String, String> requestParams) {
        return ConnectManager.getInstance().request("/v1/user/ckRegVistor", requestParams);
    }

    public static JSONObject activateCdKey(Map<String, String> requestParams) {
        return ConnectManager.getInstance().request("/v1/user/actCdKey", requestParams);
    }

    public static JSONObject autoLogin(Map<String, String> requestParams) {
        return ConnectManager.getInstance().request("/v1/user/autoLogin", requestParams);
    }

    public static JSONObject loginByName(Map<String, String> requestParams) {
        return ConnectManager.getInstance().request("/v1/user/loginByName", requestParams);
    }

    public static JSONObject loginByOtherSdk(Map<String, String> requestParams) {
        return ConnectManager.getInstance().request("/v1/user/userLoginByOtherSdk", requestParams);
    }

    public static JSONObject registerUser(Map<String, String> requestParams) {
        return ConnectManager.getInstance().request("/v1/user/registerUser", requestParams);
    }

    /**
     * Uses the same retry path as every other wrapper, so a failed connection shows up as result
     * false in the returned object rather than as a null.
     */
    public static JSONObject getUserInfo(Map<String, String> requestParams) {
        return ConnectManager.getInstance().request("/v1/auth/getUserInfo", requestParams);
    }

    public static JSONObject bindMail(Map<String, String> requestParams) {
        return ConnectManager.getInstance().request("/v1/auth/bindMail", requestParams);
    }

    public static JSONObject registerVisitor(Map<String, String> requestParams) {
        return ConnectManager.getInstance().request("/v1/user/registerVisitor", requestParams);
    }

    public static JSONObject sendCodeByEmail(Map<String, String> requestParams) {
        return ConnectManager.getInstance().request("/v1/user/sendCodeByEmail", requestParams);
    }

    public static JSONObject changePassword(Map<String, String> requestParams) {
        return ConnectManager.getInstance().request("/v1/auth/changePassword", requestParams);
    }

    public static JSONObject findPassByEmail(Map<String, String> requestParams) {
        return ConnectManager.getInstance().request("/v1/user/findPassByEmail", requestParams);
    }

    public static JSONObject bindOtherSdk(Map<String, String> requestParams) {
        return ConnectManager.getInstance().request("/v1/auth/userBindOtherSdk", requestParams);
    }

    public static JSONObject unbindOtherInfo(Map<String, String> requestParams) {
        return ConnectManager.getInstance().request("/v1/auth/unBindOtherInfo", requestParams);
    }

    public static JSONObject setGameRoleInfo(Map<String, String> requestParams) {
        return ConnectManager.getInstance().request("/v1/auth/setGameRoleInfo", requestParams);
    }

    public static JSONObject getNotice(Map<String, String> requestParams) {
        return ConnectManager.getInstance().request("/v1/system/getNotice", requestParams);
    }

    public static JSONObject getServerAgreement(Map<String, String> requestParams) {
        return ConnectManager.getInstance().request("/v1/user/getServerAgreement", requestParams);
    }

    public static JSONObject cleanUserTrash(Map<String, String> requestParams) {
        return ConnectManager.getInstance().request("/v1/auth/cUserTrash", requestParams);
    }

    public static JSONObject checkBlacklist(Map<String, String> requestParams) {
        return ConnectManager.getInstance().request("/v1/system/ckBlist", requestParams);
    }

    /**
     * Goes through the ordinary request path. Only the Google Play verification path below starts
     * the extra log recording in ConnectManager.
     */
    public static JSONObject createOrder(Map<String, String> requestParams) {
        return ConnectManager.getInstance().request("/v1/auth/createOrder", requestParams);
    }


    /**
     * ConnectManager.request looks for this path by substring. When the first access URL carries
     * one of its listed markers, LogRecorder recording starts before the request and stops after a
     * reply arrives.
     */
    public static JSONObject verifyGooglePlay(Map<String, String> requestParams) {
        return ConnectManager.getInstance().request("/v1/user/postGooglePlayVerify", requestParams);
    }

    /**
     * This path does not contain the postGooglePlayVerify substring, so no log recording is
     * started for it.
     */
    public static JSONObject verifyOnestore(Map<String, String> requestParams) {
        return ConnectManager.getInstance().request("/v1/user/postOnestoreVerify", requestParams);
    }

    public static JSONObject getAgreement(Map<String, String> requestParams) {
        return ConnectManager.getInstance().request("/v1/system/getAgreement", requestParams);
    }

    /**
     * The Facebook event calls below share the /v1/auth prefix and, like the rest, report a failed
     * connection through the result and error fields.
     */
    public static JSONObject initFacebookActivity(Map<String, String> requestParams) {
        return ConnectManager.getInstance().request("/v1/auth/fbActInit", requestParams);
    }

    public static JSONObject facebookLikeEvent(Map<String, String> requestParams) {
        return ConnectManager.getInstance().request("/v1/auth/fbLikeEvent", requestParams);
    }

    public static JSONObject facebookInviteEvent(Map<String, String> requestParams) {
        return ConnectManager.getInstance().request("/v1/auth/fbInviteEvent", requestParams);
    }

    public static JSONObject facebookShareEvent(Map<String, String> requestParams) {
        return ConnectManager.getInstance().request("/v1/auth/fbShareEvent", requestParams);
    }

    public static JSONObject facebookUserClaimEvent(Map<String, String> requestParams) {
        return ConnectManager.getInstance().request("/v1/auth/fbUserClaimEvent", requestParams);
    }

    /**
     * ConnectManager keeps no list of endpoints, so adding one only needs a new wrapper here with
     * its path.
     */
    public static JSONObject getDirectMessages(Map<String, String> requestParams) {
        return ConnectManager.getInstance().request("/v1/system/dmsg", requestParams);
    }

}
