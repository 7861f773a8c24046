/*
 * Performs blocking HTTP requests for the ad reporter over HttpURLConnection and returns the
 * response body decoded as UTF-8. All traffic goes through request: given a form map it sends a
 * URL-encoded POST, otherwise it issues a plain GET. fetch builds a status URL from
 * SdkConfig.reportUrl and the package name and then calls request. Failures are thrown to the
 * caller, and the calls must run off the main thread.
 */
package com.qk.sdk.core;

import android.content.Context;

import com.qk.sdk.callback.ResultCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/** The ad reporter's HTTP client. */
public class HttpRequester {

    /** Fetches the ad-report server's status for this app; throws when the server can't be reached. */
    public static String fetch(Context context, ResultCallback cb) throws Exception {
        // reportUrl must already have been set at SDK init; with the empty default the URL has no
        // protocol, and new URL throws.
        return request(SdkConfig.reportUrl + "/adsdk/v1/status?packageName=" + URLEncoder.encode(context.getPackageName(), "UTF-8"), null);
    }

    /** POSTs the form (or GETs when form is null) and returns the answer's body. */
    public static String request(String url, Map<String, String> form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // The connect step waits at most 5 s and each read at most 10 s; a timeout reaches the
        // caller as an exception.
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(10000);
        if (form != null) {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> e : form.entrySet()) {
                // Pairs are joined with '&' and each key and value is URL-encoded, with a null
                // value sent as empty. For example, {a=1, b=null} becomes a=1&b=, in the map's
                // iteration order.
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            // setDoOutput has to be called before getOutputStream, and writing to that stream is
            // what sends the body.
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
        }
        // getInputStream throws on HTTP error statuses such as 404 or 500, so only a successful
        // body is returned; the finally block disconnects in either case.
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads in 4 KB chunks until the end of the stream, so the whole body is buffered in
            // memory before it is decoded.
            for (int n; (n = in.read(buf)) != -1; ) bytes.write(buf, 0, n);
            return bytes.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
