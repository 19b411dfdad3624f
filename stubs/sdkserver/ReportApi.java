// Stand-in for the SDK server's submit/track/third API: handlers of the server stand-in (see SdkServer).
package sdkserver;

import org.json.JSONObject;

/**
 * The server stand-in's role report, tracking and third-party handlers. Tests set the public
 * fields for the next answers; each SdkServer.start() resets them.
 */
public class ReportApi {

    /** Keys added to the data of the next role report's answer (e.g. "nurl" or "pkg"), then cleared. */
    public static volatile JSONObject nextNotice;
    /** How many of the next start tracks (no step) fail with code 0. */
    public static volatile int trackFailures;
    /** The token prefix the start track answers. */
    public static volatile String tokenPrefix;
    /** The third-party answer's "push": "1" pushes the action to Adjust. */
    public static volatile String push;

    static void register(SdkServer s) {
        nextNotice = null;
        trackFailures = 0;
        tokenPrefix = "0.99";
        push = "0";
        s.handle("role/submit", params -> {
            JSONObject data = nextNotice != null ? nextNotice : new JSONObject();
            nextNotice = null;
            return SdkServer.ok(data.put("roleId", params.get("roleId")));
        });
        s.handle("data/track", params -> {
            if (params.containsKey("step")) {
                return SdkServer.ok(new JSONObject());
            }
            if (trackFailures > 0) {
                trackFailures--;
                return SdkServer.fail(0, "track fail");
            }
            return SdkServer.ok(new JSONObject().put("vbk_fopgu", tokenPrefix).put("htje_sb", "{}"));
        });
        s.handle("data/third", params -> SdkServer.ok(new JSONObject().put("push", push)));
    }
}
