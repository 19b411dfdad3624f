// Stand-in for the SDK's server (accounts, orders, reports, tracking): a plain HTTP server on 127.0.0.1
// that answers the SDK's requests from memory. Feature areas add their handlers in <Area>Api.register.
package sdkserver;

import app.http.UrlBuilder;
import com.sollero.gg.x.utils.CipherUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.LinkedHashMap;

/**
 * The SDK's server on 127.0.0.1. Each request is a form-urlencoded POST to base + "/" + the
 * URL-encoded cipher of its API path (as app.http.UrlBuilder builds it); the path segment picks the
 * handler registered for that API path. Answers are {"code":1,"msg":...,"data":...}.
 */
public class SdkServer {

    /** Handles one API path: gets the request's params, returns the JSON answer (ok / fail). */
    public interface Handler {
        String handle(Map<String, String> params) throws Exception;
    }

    /** Accounts in memory: account -> user record. */
    public static final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    /** Every request received, as path + " " + params, for tests. */
    public static final List<String> received = new CopyOnWriteArrayList<>();

    private static SdkServer current;

    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private HttpServer server;

    public SdkServer() {
        UserApi.register(this);
        PayApi.register(this);
        ReportApi.register(this);
        BindApi.register(this);
    }

    /**
     * Starts a new server on a free port of 127.0.0.1 (stopping the one before), clears users and
     * received, and points UrlBuilder at it.
     */
    public static synchronized SdkServer start() {
        stop();
        users.clear();
        received.clear();
        SdkServer s = new SdkServer();
        try {
            s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        s.server.createContext("/", s::serve);
        s.server.start();
        UrlBuilder.setBaseUrl("http://127.0.0.1:" + s.server.getAddress().getPort());
        current = s;
        return s;
    }

    /** Stops the running server, if any. */
    public static synchronized void stop() {
        if (current != null && current.server != null) {
            current.server.stop(0);
        }
        current = null;
    }

    /** Registers (or replaces) the handler of an API path such as "user/login". */
    public void handle(String path, Handler handler) {
        handlers.put(path, handler);
    }

    public static String ok(Object data) {
        return answer(1, "success", data);
    }

    public static String fail(int code, String msg) {
        return answer(code, msg, "");
    }

    private static String answer(int code, String msg, Object data) {
        try {
            return new JSONObject().put("code", code).put("msg", msg)
                    .put("data", data == null ? "" : data).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String segment(String path) throws Exception {
        return URLEncoder.encode(CipherUtils.encrypt(path, "YOUR_PATH_KEY"), "UTF-8");
    }

    private void serve(HttpExchange exchange) throws IOException {
        String body;
        try {
            String raw = exchange.getRequestURI().getRawPath();
            String seg = raw.substring(raw.lastIndexOf('/') + 1);
            Map<String, String> params = new LinkedHashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            parse(read(exchange.getRequestBody()), params);
            String path = null;
            for (String p : handlers.keySet()) {
                String s = segment(p);
                if (s.equals(seg) || URLDecoder.decode(s, "UTF-8").equals(URLDecoder.decode(seg, "UTF-8"))) {
                    path = p;
                    break;
                }
            }
            received.add((path != null ? path : seg) + " " + params);
            if (path == null) {
                body = fail(-404, "no handler for " + seg);
            } else {
                body = handlers.get(path).handle(params);
            }
        } catch (Exception e) {
            body = fail(-1, String.valueOf(e));
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return buf.toString("UTF-8");
    }

    private static void parse(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }
}
