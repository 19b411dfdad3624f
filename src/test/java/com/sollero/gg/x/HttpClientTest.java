/*
 * Runs HttpClient.request against a local HTTP server and checks which callbacks fire, in what
 * order and on which thread. setUp starts a loopback server whose one handler answers according to
 * the request body, and points UrlBuilder at it; tearDown stops the server after each test. The
 * request helper sends a LoginReq, idles the main looper through waitFor until onFinished is
 * recorded, and asserts that no callback ran off the main thread.
 */
package com.sollero.gg.x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testutil.TestUtil.waitFor;

import android.os.Looper;

import api.ApiRequest;
import app.http.UrlBuilder;
import app.server.ServerException;
import callback.DownloadCallbacks;
import com.sollero.gg.x.http.DownloadRequest;
import com.sun.net.httpserver.HttpServer;
import response.HttpResponse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** HttpClient.request; its download is tested through the update dialog (UpdateDialogTest). */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private HttpServer server;

    /**
     * The server's handler is registered on "/", so it answers whatever path this annotation leads
     * to.
     */
    @ApiRequest(path = "user/login", builder = UrlBuilder.class)
    public static class LoginReq extends DownloadRequest {
        LoginReq(String pwd) {
            // The handler only checks whether the body contains pwd=good, so the password alone
            // picks the answer.
            addBodyParameter("account", "amy");
            addBodyParameter("pwd", pwd);
        }
    }

    /** Records the callbacks in order and whether all ran on the main thread. */
    static class Rec implements DownloadCallbacks.ResponseCallback<HttpResponse> {
        final List<String> calls = new ArrayList<>();
        boolean offMain;
        HttpResponse result;
        Throwable error;

        void note(String s) {
            // Because of |=, one callback off the main looper keeps offMain true for the rest of
            // the request.
            offMain |= Looper.myLooper() != Looper.getMainLooper();
            calls.add(s);
        }

        public void onSuccess(HttpResponse r) { result = r; note("success"); }
        public void onError(Throwable ex, boolean cb) { error = ex; note("error"); }
        public void onCancelled(DownloadCallbacks.DownloadException e) { note("cancelled"); }
        public void onFinished() { note("finished"); }
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 takes any free port; setUp reads the real one back for the base URL.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // pwd "good" gives code 1 with data {"userId":"u1"}; anything else gives code 0, msg
            // "wrong password" and empty data.
            byte[] out = (body.contains("pwd=good")
                    ? "{\"code\":1,\"msg\":\"ok\",\"data\":{\"userId\":\"u1\"}}"
                    : "{\"code\":0,\"msg\":\"wrong password\",\"data\":\"\"}").getBytes(StandardCharsets.UTF_8);
            // Both answers have status 200, so the rejection test expects the error to come from
            // the body's code alone.
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        UrlBuilder.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private Rec request(String pwd) {
        Rec rec = new Rec();
        HttpClient.getInstance().request(new LoginReq(pwd), rec);
        // waitFor runs the tasks posted to the main looper, where the callbacks are expected, and
        // fails after 10 s.
        waitFor(() -> rec.calls.contains("finished"));
        assertFalse(rec.offMain);
        return rec;
    }

    @Test
    public void requestSuccessReachesMainThreadWithDataAsJsonText() throws Exception {
        Rec rec = request("good");
        assertEquals(Arrays.asList("success", "finished"), rec.calls);
        assertEquals(1, rec.result.code);
        assertEquals("u1", new JSONObject(rec.result.data).getString("userId"));
    }

    @Test
    public void rejectionIsServerExceptionWithServerMsg() {
        Rec rec = request("bad");
        assertEquals(Arrays.asList("error", "finished"), rec.calls);
        assertTrue(rec.error instanceof ServerException);
        assertEquals("wrong password", ((ServerException) rec.error).getServerMsg());
    }
}
