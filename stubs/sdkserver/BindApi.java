// Stand-in for the SDK server's bind API: handlers of the server stand-in (see SdkServer).
package sdkserver;

import org.json.JSONObject;

/**
 * The server stand-in's bind handler: binds a Google ("1") or Facebook ("2") profile to the user
 * that userId and token name, and answers that user.
 */
class BindApi {

    static void register(SdkServer s) {
        s.handle("user/bind", p -> {
            JSONObject user = UserApi.byUserId(p.getOrDefault("userId", ""));
            if (user == null || !user.optString("token").equals(p.get("token"))) {
                return SdkServer.fail(0, "Please log in again");
            }
            String type = p.getOrDefault("bindType", "");
            JSONObject data = new JSONObject(p.getOrDefault("bindData", "{}"));
            String id = UserApi.profileId(data);
            if (id.isEmpty() || !("1".equals(type) || "2".equals(type))) {
                return SdkServer.fail(0, "Bind data is missing");
            }
            JSONObject other = UserApi.byBind(type, id);
            if (other != null && other != user) {
                return SdkServer.fail(0, "This account is bound to another user");
            }
            String email = data.optString("1".equals(type) ? "googleEmail" : "fbEmail");
            if (user.optString("email").isEmpty() && !email.isEmpty()) {
                user.put("email", email);
            }
            return SdkServer.ok(user.put("bindType", type).put("bindId", id));
        });
    }
}
