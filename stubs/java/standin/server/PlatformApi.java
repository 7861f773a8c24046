package standin.server;

import android.util.Base64;

import com.torrora.android.sdk.network.RequestBuilder;
import com.torrora.android.sdk.utils.StringChunks;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SDK's platform server: its API (/v1/...), answered from state kept in memory:
 * accounts with hashed passwords and tokens, guests per device, third-party ids, reset codes,
 * migration codes and roles. Every request's sign is checked, and /v1/auth/ calls need the
 * account's token.
 */
public class PlatformApi {
    private final SecureRandom random = new SecureRandom();
    private int nextUid = 100001;
    public final Map<String, Account> accounts = new HashMap<>();
    public final Map<String, String> resetCodes = new HashMap<>();
    public final Map<String, JSONObject> orders = new HashMap<>();
    public final java.util.Set<String> usedPurchases = new java.util.HashSet<>();
    /** What the platform enables for the game; the init answer. */
    public final JSONObject gameSettings = new JSONObject();
    /** Backup hosts that the server list names besides the asked host. */
    public final List<String> backupHosts = new ArrayList<>();

    public static class Account {
        public final String uid;
        public String username;
        public String passwordHash;
        public boolean guest;
        public String deviceId;
        public String token;
        public String migCode;
        public final Map<String, String> bindings = new HashMap<>();
        public final Map<String, JSONObject> roles = new HashMap<>();
        /** Facebook activity progress: friends invited, page liked, shares, gifts claimed. */
        public int invited;
        public boolean liked;
        public int shared;
        public final java.util.Set<String> claimed = new java.util.HashSet<>();

        Account(String uid) {
            this.uid = uid;
        }
    }

    PlatformApi() {
        try {
            for (String provider : new String[]{"facebook", "google", "naver", "twitter", "line", "vk", "cdkey"}) {
                gameSettings.put(provider, true);
            }
            gameSettings.put("loginStyle", 0).put("hideEmailLogin", false);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    synchronized JSONObject handle(String path, Map<String, String> form) throws Exception {
        if (path.endsWith("/api/serverlist")) {
            String host = new String(Base64.decode(form.get("host"), Base64.DEFAULT), "UTF-8");
            List<String> hosts = new ArrayList<>(backupHosts);
            hosts.add(0, host);
            return ok(new JSONObject().put("hosts", new org.json.JSONArray(hosts)));
        }
        int api = path.indexOf("/v1/");
        if (api < 0) return StandInServer.error("unknown api " + path);
        if (form.size() == 1 && form.containsKey("data")) form = decryptSecure(form.get("data"));
        if (!RequestBuilder.sign(form).equals(form.get("sign"))) return error(1001, "sign error");
        path = path.substring(api);
        Account account = accounts.get(form.get("uid"));
        if (path.startsWith("/v1/auth/") && (account == null || !account.token.equals(form.get("token")))) {
            return error(1002, "Please log in again.");
        }
        switch (path) {
            case "/v1/system/init":
                return ok(new JSONObject(gameSettings.toString()));
            case "/v1/user/loginByName":
                account = byName(form.get("username"));
                if (account == null || !account.passwordHash.equals(form.get("password"))) {
                    return error(2001, "Incorrect account or password.");
                }
                return login(account, false);
            case "/v1/user/registerUser":
                if (byName(form.get("username")) != null) return error(2002, "The account already exists.");
                account = create();
                account.username = form.get("username");
                account.passwordHash = form.get("password");
                return login(account, true);
            case "/v1/user/registerVisitor":
                for (Account a : accounts.values()) {
                    if (a.guest && a.deviceId.equals(form.get("deviceId"))) return login(a, false);
                }
                account = create();
                account.guest = true;
                account.deviceId = form.get("deviceId");
                account.username = "guest" + account.uid;
                return login(account, true);
            case "/v1/user/userLoginByOtherSdk":
                account = byBinding(form.get("openType"), form.get("userOpenId"));
                if (account != null) return login(account, false);
                account = create();
                account.username = form.get("otherAccountName");
                account.bindings.put(form.get("openType"), form.get("userOpenId"));
                return login(account, true);
            case "/v1/user/sendCodeByEmail":
                if (byName(form.get("email")) == null) return error(2003, "No account uses this email.");
                resetCodes.put(form.get("email"), String.valueOf(100000 + random.nextInt(900000)));
                return ok(new JSONObject());
            case "/v1/user/findPassByEmail":
                String code = resetCodes.get(form.get("email"));
                if (code == null || !code.equals(form.get("code"))) return error(2004, "The code is wrong or expired.");
                resetCodes.remove(form.get("email"));
                byName(form.get("email")).passwordHash = form.get("newPassword");
                return ok(new JSONObject());
            case "/v1/user/actCdKey":
                for (Account a : accounts.values()) {
                    if (form.get("cdkey").equals(a.migCode)) return login(a, false);
                }
                return error(2005, "The migration code is not valid.");
            case "/v1/auth/viewMigCode":
                if (account.migCode == null) account.migCode = Long.toString(Math.abs(random.nextLong()), 36).substring(0, 8).toUpperCase();
                return ok(new JSONObject().put("uid", account.uid).put("cdkey", account.migCode));
            case "/v1/auth/setGameRoleInfo":
                JSONObject role = new JSONObject();
                for (String key : new String[]{"roleId", "roleName", "roleLevel", "serverId", "serverName", "vipLevel", "roleBalance", "partyName", "isCreate"}) {
                    role.put(key, form.get(key));
                }
                account.roles.put(form.get("serverId") + "/" + form.get("roleId"), role);
                return ok(role);
            case "/v1/auth/createOrder":
                String orderNo = "QG" + (orders.size() + 1000001);
                orders.put(orderNo, new JSONObject().put("uid", account.uid).put("goodsId", form.get("goodsId"))
                        .put("productOrderNo", form.get("productOrderNo")).put("status", "created"));
                return ok(new JSONObject().put("orderNo", orderNo));
            case "/v1/user/postGooglePlayVerify":
                JSONObject purchase = new JSONObject(form.get("purchaseData"));
                JSONObject order = orders.get(form.get("orderNum"));
                if (order == null || !order.getString("goodsId").equals(purchase.optString("productId"))) {
                    return error(3001, "The purchase does not match the order.");
                }
                if (!usedPurchases.add(purchase.optString("purchaseToken"))) return error(3002, "The purchase was already delivered.");
                order.put("status", "paid");
                return ok(new JSONObject().put("message", "AsyRequestSuccess").put("orderNo", form.get("orderNum")));
            case "/v1/user/postOnestoreVerify":
                if (!usedPurchases.add(form.get("purchaseId"))) return error(3002, "The purchase was already delivered.");
                return ok(new JSONObject().put("message", "AsyRequestSuccess").put("goodsId", form.get("goodsId")));
            case "/v1/auth/getUserInfo":
                return ok(userData(account));
            case "/v1/auth/userBindOtherSdk":
                Account owner = byBinding(form.get("openType"), form.get("userOpenId"));
                if (owner != null && owner != account) return error(4001, "This account is bound to another user.");
                account.bindings.put(form.get("openType"), form.get("userOpenId"));
                return ok(userData(account));
            case "/v1/auth/unBindOtherInfo":
                if (account.bindings.remove(form.get("openType")) == null) return error(4002, "This account is not bound.");
                return ok(userData(account));
            case "/v1/auth/changePassword":
                if (account.passwordHash == null || !account.passwordHash.equals(form.get("oldPassword"))) {
                    return error(4003, "The current password is wrong.");
                }
                account.passwordHash = form.get("newPassword");
                return ok(new JSONObject());
            case "/v1/auth/cUserTrash":
                accounts.remove(account.uid);
                return ok(new JSONObject().put("uid", account.uid));
            case "/v1/auth/fbActInit":
                return ok(gifts(account));
            case "/v1/auth/fbLikeEvent":
                account.liked = true;
                return ok(gifts(account));
            case "/v1/auth/fbInviteEvent":
                account.invited += Integer.parseInt(form.get("totalUser"));
                return ok(gifts(account));
            case "/v1/auth/fbShareEvent":
                if ("1".equals(form.get("shareStatus"))) account.shared++;
                return ok(gifts(account));
            case "/v1/auth/fbUserClaimEvent":
                for (int i = 0; i < gifts(account).length(); i++) {
                    JSONObject gift = gifts(account).getJSONObject(i);
                    if (gift.getString("id").equals(form.get("actId")) && gift.getBoolean("claimable")) {
                        account.claimed.add(gift.getString("id"));
                        return ok(gifts(account));
                    }
                }
                return error(5001, "This gift can't be claimed yet.");
            default:
                return StandInServer.error("unknown api " + path);
        }
    }

    /** The account's Facebook gifts: invite 3 friends, like the page. */
    private org.json.JSONArray gifts(Account account) throws JSONException {
        boolean inviteDone = account.invited >= 3;
        return new org.json.JSONArray()
                .put(new JSONObject().put("id", "invite3").put("type", "invite").put("title", "Invite 3 friends")
                        .put("sendTime", account.invited).put("index", 3).put("claimed", account.claimed.contains("invite3"))
                        .put("claimable", inviteDone && !account.claimed.contains("invite3")))
                .put(new JSONObject().put("id", "like").put("type", "like").put("message", "Like our page")
                        .put("claimed", account.claimed.contains("like")).put("claimable", account.liked && !account.claimed.contains("like")))
                .put(new JSONObject().put("id", "share").put("type", "share").put("sendTime", account.shared));
    }

    private Map<String, String> decryptSecure(String data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(new StringChunks().join().getBytes(), "AES"));
        JSONObject json = new JSONObject(new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8"));
        Map<String, String> form = new HashMap<>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            form.put(key, json.getString(key));
        }
        return form;
    }

    private Account create() {
        Account account = new Account(String.valueOf(nextUid++));
        accounts.put(account.uid, account);
        return account;
    }

    public Account byName(String username) {
        for (Account a : accounts.values()) {
            if (!a.guest && a.username != null && a.username.equals(username)) return a;
        }
        return null;
    }

    private Account byBinding(String openType, String openId) {
        for (Account a : accounts.values()) {
            if (openId != null && openId.equals(a.bindings.get(openType))) return a;
        }
        return null;
    }

    private JSONObject login(Account account, boolean isNew) throws JSONException {
        account.token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        return ok(userData(account).put("token", account.token).put("isNew", isNew));
    }

    JSONObject userData(Account account) throws JSONException {
        return new JSONObject().put("uid", account.uid).put("username", account.username).put("isGuest", account.guest)
                .put("fbUid", account.bindings.containsKey("6") ? account.bindings.get("6") : "")
                .put("isBindEmail", account.passwordHash != null).put("bindings", new JSONObject(account.bindings));
    }

    static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("result", true).put("data", data);
    }

    static JSONObject error(int id, String message) throws JSONException {
        return new JSONObject().put("result", false).put("error", new JSONObject().put("id", id).put("message", message));
    }
}
