/*
 * Turns a request's parameters into the platform's signed form, sends it, and returns the parsed
 * JSON answer or null. build merges the caller's parameters with device fields, the token and the
 * time, then signs the lot with sign. post and get send through send, while postSecure first packs
 * the parameters into a single AES-encrypted field. Both the sign and the encryption take their
 * key from StringChunks.join.
 */
package com.torrora.android.sdk.network;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.qk.sdk.core.HttpRequester;
import com.torrora.android.sdk.utils.CryptoUtil;
import com.torrora.android.sdk.utils.DeviceInfo;
import com.torrora.android.sdk.utils.StringChunks;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/** Builds the platform server's signed requests and sends them. */
public class RequestBuilder {
    private static final String TAG = "QGRequestBuilder";

    /**
     * The request's own parameters plus the device fields, the user's token (else a hash of the
     * time) and the time, signed: sign = md5 of "k=v&" over the sorted parameters, then the SDK key.
     */
    public static Map<String, String> build(Context context, HashMap<String, Object> params) {
        DeviceInfo device = DeviceInfo.create(context);
        TreeMap<String, String> request = new TreeMap<>();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            // Null values become empty strings, so they are signed as "k=&".
            request.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
        }
        // Device fields are put after the caller's, so a caller key with the same name, such as
        // "token" or "time", is overwritten.
        request.put("sdkVersion", String.valueOf(device.getSdkVersion()));
        request.put("gameVersion", String.valueOf(device.getGameVersion()));
        request.put("deviceId", device.getDeviceId());
        request.put("serialNum", device.getSerialNum());
        request.put("devIdShort", device.getDevIdShort());
        request.put("platform", String.valueOf(device.getPlatform()));
        request.put("productCode", device.getProductCode());
        request.put("channelCode", device.getChannelCode());
        request.put("token", device.getToken());
        request.put("time", String.valueOf(device.getTime()));
        // The sign is added last so that every field above, including the time, is covered; a
        // "sign" key is skipped when hashing.
        request.put("sign", sign(request));
        return request;
    }

    public static String sign(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        // Copying into a TreeMap makes any map sign in ascending key order: {b=2, a=1} gives
        // "a=1&b=2&" before the key is appended.
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!e.getKey().equals("sign")) text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        // Returns the MD5 of that text, with the key string added after the final "&".
        return CryptoUtil.hash(text.append(new StringChunks().join()).toString());
    }

    public static JSONObject get(String url) {
        return send(url, null);
    }

    public static JSONObject post(String url, Map<String, String> params) {
        return send(url, params);
    }

    /** Sends the parameters as one AES-encrypted "data" field. */
    public static JSONObject postSecure(String url, Map<String, String> params) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key bytes use the platform default charset, and AES accepts only 16, 24 or 32
            // bytes. Any other length makes init throw, which is caught below and yields null.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(new StringChunks().join().getBytes(), "AES"));
            // The parameter map is serialized as a JSON object, encoded as UTF-8, encrypted, then
            // Base64-encoded without line breaks.
            String data = Base64.encodeToString(cipher.doFinal(new JSONObject(params).toString().getBytes("UTF-8")), Base64.NO_WRAP);
            Map<String, String> form = new HashMap<>();
            form.put("data", data);
            return send(url, form);
        } catch (Exception e) {
            Log.e(TAG, "postSecure " + e);
            return null;
        }
    }

    private static JSONObject send(String url, Map<String, String> form) {
        try {
            // A network error, or an answer that is not a JSON object, ends in the catch and
            // yields null, so every caller must handle null.
            return new JSONObject(HttpRequester.request(url, form));
        } catch (Exception e) {
            Log.e(TAG, url + " failed: " + e);
            return null;
        }
    }
}
