package standin.server;

import java.util.Map;

import org.json.JSONObject;

/** Stand-in for the SDK's platform server: its API, answered from state kept in memory. */
public class PlatformApi {

    synchronized JSONObject handle(String path, Map<String, String> form) {
        return StandInServer.error("unknown api " + path);
    }
}
