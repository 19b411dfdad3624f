// Stand-in for the SDK server's login API: handlers of the server stand-in (see SdkServer).
package sdkserver;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The server stand-in's login handlers: accounts with passwords, guests and Google ("1") or
 * Facebook ("2") users, all in SdkServer.users. A user's JSON carries userId, userName (the
 * account), password, email, nickname, accountId, token, bindId and bindType.
 */
class UserApi {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(100001);

    static void register(SdkServer s) {
        s.handle("user/register", p -> {
            String account = p.getOrDefault("account", "");
            if (account.isEmpty() || p.getOrDefault("pwd", "").isEmpty()) {
                return SdkServer.fail(0, "Account and password are required");
            }
            if (SdkServer.users.containsKey(account)) {
                return SdkServer.fail(0, "The account already exists");
            }
            return SdkServer.ok(newUser(account, p.get("pwd"), "", ""));
        });
        s.handle("user/login", p -> {
            JSONObject user = SdkServer.users.get(p.getOrDefault("account", ""));
            if (user == null) {
                return SdkServer.fail(0, "The account does not exist");
            }
            if (!user.optString("password").equals(p.get("pwd"))) {
                return SdkServer.fail(0, "Wrong password");
            }
            return SdkServer.ok(user.put("token", UUID.randomUUID().toString()));
        });
        s.handle("user/third", p -> {
            String data = p.get("data");
            if (data == null) {
                return SdkServer.ok("");
            }
            String type = p.getOrDefault("type", "");
            if ("0".equals(type)) {
                JSONObject guest = data.isEmpty() ? null : byUserId(new JSONObject(data).optString("userId"));
                return SdkServer.ok(guest != null ? guest
                        : newUser("guest" + NEXT_ID.get(), UUID.randomUUID().toString(), "", ""));
            }
            String id = profileId(new JSONObject(data));
            if (id.isEmpty() || !("1".equals(type) || "2".equals(type))) {
                return SdkServer.fail(0, "Sign-in data is missing");
            }
            JSONObject user = byBind(type, id);
            if (user == null) {
                user = newUser(("1".equals(type) ? "gp_" : "fb_") + id, UUID.randomUUID().toString(), type, id);
            }
            return SdkServer.ok(user.put("token", UUID.randomUUID().toString()));
        });
        s.handle("user/password", p -> {
            JSONObject user = SdkServer.users.get(p.getOrDefault("account", ""));
            if (user == null || !user.optString("password").equals(p.get("oldPwd"))) {
                return SdkServer.fail(0, "Wrong account or password");
            }
            return SdkServer.ok(user.put("password", p.get("newPwd")));
        });
    }

    /** The id of a Google ("playerID") or Facebook ("userID" / "userId") profile. */
    static String profileId(JSONObject data) {
        return data.optString("playerID", data.optString("userID", data.optString("userId")));
    }

    static JSONObject byUserId(String userId) {
        for (JSONObject u : SdkServer.users.values()) {
            if (u.optString("userId").equals(userId)) {
                return u;
            }
        }
        return null;
    }

    static JSONObject byBind(String bindType, String bindId) {
        for (JSONObject u : SdkServer.users.values()) {
            if (u.optString("bindType").equals(bindType) && u.optString("bindId").equals(bindId)) {
                return u;
            }
        }
        return null;
    }

    private static JSONObject newUser(String account, String pwd, String bindType, String bindId) throws Exception {
        String userId = String.valueOf(NEXT_ID.getAndIncrement());
        JSONObject user = new JSONObject()
                .put("userId", userId)
                .put("userName", account)
                .put("password", pwd)
                .put("email", "")
                .put("nickname", account)
                .put("accountId", "A" + userId)
                .put("token", UUID.randomUUID().toString())
                .put("bindId", bindId)
                .put("bindType", bindType);
        SdkServer.users.put(account, user);
        return user;
    }
}
