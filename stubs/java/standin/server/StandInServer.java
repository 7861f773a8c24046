package standin.server;

import com.qk.sdk.core.SdkUtils;
import com.qk.sdk.core.SegmentedKey;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SDK's servers, on loopback (JDK's HTTP server): the ad-report server
 * (/adsdk/v1/...: decrypts each signed, AES-encrypted event, checks its sign and keeps it) and the
 * platform server (PlatformApi). All state is kept in memory.
 */
public class StandInServer {
    private static StandInServer sRunning;
    private final HttpServer http;
    public final List<JSONObject> adEvents = new ArrayList<>();
    public final PlatformApi platform = new PlatformApi();

    private StandInServer(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server at the address of the manifest's server setting, once per process. */
    public static synchronized StandInServer start(String baseUrl) throws Exception {
        if (sRunning == null) {
            sRunning = new StandInServer(URI.create(baseUrl).getPort());
            sRunning.platform.gameSettings.put("rechargeUrl", baseUrl + "/payH5/payCenter");
        }
        return sRunning;
    }

    private void handle(HttpExchange ex) {
        JSONObject answer;
        try {
            Map<String, String> form = parseForm(ex.getRequestURI().getRawQuery());
            form.putAll(parseForm(new String(readAll(ex.getRequestBody()), "UTF-8")));
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/adsdk/v1/")) {
                answer = adReport(path.substring("/adsdk/v1/".length()), form);
            } else {
                answer = platform.handle(path, form);
            }
        } catch (Exception e) {
            answer = error(String.valueOf(e));
        }
        try {
            byte[] body = answer.toString().getBytes("UTF-8");
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception ignored) {
            ex.close();
        }
    }

    private synchronized JSONObject adReport(String event, Map<String, String> form) throws Exception {
        if (event.equals("status")) {
            return new JSONObject().put("result", true).put("events", adEvents.size());
        }
        String key = new SegmentedKey().assembleKey();
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"));
        JSONObject data = new JSONObject(new String(cipher.doFinal(Base64.getMimeDecoder().decode(form.get("data"))), "UTF-8"));
        TreeMap<String, Object> sorted = new TreeMap<>();
        for (Iterator<String> it = data.keys(); it.hasNext(); ) {
            String k = it.next();
            sorted.put(k, data.get(k));
        }
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, Object> e : sorted.entrySet()) {
            signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        if (!SdkUtils.md5Hex(signed.append(key).toString()).equals(form.get("sign"))) {
            return error("sign error");
        }
        data.put("event", event);
        adEvents.add(data);
        return new JSONObject().put("result", true).put("data", new JSONObject().put("event", event).put("total", adEvents.size()));
    }

    static JSONObject error(String message) {
        try {
            return new JSONObject().put("result", false).put("error", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> parseForm(String raw) throws Exception {
        Map<String, String> form = new HashMap<>();
        if (raw == null || raw.isEmpty()) return form;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) bytes.write(buf, 0, n);
        return bytes.toByteArray();
    }
}
