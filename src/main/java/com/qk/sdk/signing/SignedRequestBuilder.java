/*
 * Turns an event map into two request parameters. "data" is the map as JSON, AES-encrypted with
 * the assembled key, and "sign" is buildSign's MD5 signature of the same map. A null map is
 * treated as empty, and for an empty map buildSign returns null, so "sign" is null. Any exception
 * is logged and the method returns null.
 */
package com.qk.sdk.signing;

import android.util.Log;

import com.qk.sdk.core.SdkUtils;
import com.qk.sdk.core.SegmentedKey;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class SignedRequestBuilder {

    public static Map<String, String> buildSignedParams(HashMap<String, Object> mapValue) {
        JSONObject jsonObj =  new JSONObject();
        try {
            if(mapValue == null)
            mapValue = new HashMap<>();

            if(mapValue != null && mapValue.size() != 0) {
                Iterator<String> it = mapValue.keySet().iterator();

                while (it.hasNext()) {
                    String key = it.next();
                    jsonObj.put(key, mapValue.get(key));
                }
            }

            Log.d("qk.ad.sdk.hru", "cr data:" + jsonObj.toString());
            SegmentedKey sc = new SegmentedKey();
            String key = sc.assembleKey();
            String data = SdkUtils.aesEncrypt(jsonObj.toString(), key);
            String sign = SdkUtils.buildSign(mapValue);
            Map<String,String> maps = new HashMap<>();
            maps.put("data",data);
            maps.put("sign",sign);
            return maps;
        } catch (Exception e) {
            SdkUtils.logThrowable(e);
        }
        return null;
    }
}
