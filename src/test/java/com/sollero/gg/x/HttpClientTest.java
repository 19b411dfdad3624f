package com.sollero.gg.x;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private static final byte[] DATA = new byte[100_000];
    private HttpServer server;
    private String base;
    private volatile String lastRange;
    private File save;

    @ApiRequest(path = "user/login", builder = UrlBuilder.class)
    public static class LoginReq extends DownloadRequest {
        LoginReq(String pwd) {
            addBodyParameter("account", "amy");
            addBodyParameter("pwd", pwd);
        }
    }

    /** Records the callbacks in order and whether all ran on the main thread. */
    static class Rec<T> implements DownloadCallbacks.ErrorCallback<T> {
        final List<String> calls = new ArrayList<>();
        boolean offMain;
        T result;
        Throwable error;
        long[] lastProgress;

        void note(String s) {
            offMain |= Looper.myLooper() != Looper.getMainLooper();
            calls.add(s);
        }

        public void onSuccess(T r) { result = r; note("success"); }
        public void onError(Throwable ex, boolean cb) { error = ex; note("error"); }
        public void onCancelled(DownloadCallbacks.DownloadException e) { note("cancelled"); }
        public void onFinished() { note("finished"); }
        public void onWaiting() { note("waiting"); }
        public void onStart() { note("start"); }
        public void onProgress(long total, long current, boolean d) { lastProgress = new long[]{total, current}; note("progress"); }
    }

    @Before
    public void setUp() throws Exception {
        new Random(7).nextBytes(DATA);
        save = new File(Files.createTempDirectory("dl").toFile(), "app.apk");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            int status = 200;
            byte[] out;
            if (path.endsWith(".bin")) {
                lastRange = ex.getRequestHeaders().getFirst("Range");
                int from = 0;
                if (lastRange != null && path.equals("/file.bin")) {
                    from = Integer.parseInt(lastRange.replaceAll("\\D", ""));
                    status = 206;
                }
                out = Arrays.copyOfRange(DATA, from, DATA.length);
            } else if (path.equals("/missing")) {
                status = 404;
                out = new byte[0];
            } else {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                out = (body.contains("pwd=good")
                        ? "{\"code\":1,\"msg\":\"ok\",\"data\":{\"userId\":\"u1\"}}"
                        : "{\"code\":0,\"msg\":\"wrong password\",\"data\":\"\"}").getBytes(StandardCharsets.UTF_8);
            }
            ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        UrlBuilder.setBaseUrl(base);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void requestSuccessReachesMainThreadWithDataAsJsonText() throws Exception {
        Rec<HttpResponse> rec = new Rec<>();
        HttpClient.getInstance().request(new LoginReq("good"), rec);
        waitFor(() -> rec.calls.contains("finished"));
        assertEquals(Arrays.asList("success", "finished"), rec.calls);
        assertFalse(rec.offMain);
        assertEquals(1, rec.result.code);
        assertEquals("u1", new JSONObject(rec.result.data).getString("userId"));
    }

    @Test
    public void rejectionIsServerExceptionWithServerMsg() {
        Rec<HttpResponse> rec = new Rec<>();
        HttpClient.getInstance().request(new LoginReq("bad"), rec);
        waitFor(() -> rec.calls.contains("finished"));
        assertEquals(Arrays.asList("error", "finished"), rec.calls);
        assertTrue(rec.error instanceof ServerException);
        assertEquals("wrong password", ((ServerException) rec.error).getServerMsg());
    }

    private Rec<File> download(String path, boolean autoResume) {
        DownloadRequest req = new DownloadRequest(base + path);
        req.setAutoResume(autoResume);
        req.setSaveFilePath(save.getPath());
        Rec<File> rec = new Rec<>();
        HttpClient.getInstance().download(req, rec);
        waitFor(() -> rec.calls.contains("finished"));
        assertFalse(rec.offMain);
        return rec;
    }

    @Test
    public void downloadsWholeFileWithProgress() throws Exception {
        Rec<File> rec = download("/file.bin", true);
        assertEquals(Arrays.asList("waiting", "start"), rec.calls.subList(0, 2));
        assertEquals("success", rec.calls.get(rec.calls.size() - 2));
        assertNull(lastRange);
        assertArrayEquals(new long[]{DATA.length, DATA.length}, rec.lastProgress);
        assertArrayEquals(DATA, Files.readAllBytes(rec.result.toPath()));
        assertFalse(new File(save.getPath() + ".temp").exists());
    }

    @Test
    public void resumesHalfWrittenTempWithRange() throws Exception {
        Files.write(new File(save.getPath() + ".temp").toPath(), Arrays.copyOf(DATA, 40_000));
        Rec<File> rec = download("/file.bin", true);
        assertEquals("bytes=40000-", lastRange);
        assertArrayEquals(DATA, Files.readAllBytes(save.toPath()));
    }

    @Test
    public void startsOverWhenServerIgnoresRange() throws Exception {
        Files.write(new File(save.getPath() + ".temp").toPath(), Arrays.copyOf(DATA, 40_000));
        download("/plain.bin", true);
        assertEquals("bytes=40000-", lastRange);
        assertArrayEquals(DATA, Files.readAllBytes(save.toPath()));
    }

    @Test
    public void downloadFailureReachesOnError() {
        Rec<File> rec = download("/missing", false);
        assertEquals(Arrays.asList("error", "finished"), rec.calls.subList(rec.calls.size() - 2, rec.calls.size()));
        assertFalse(save.exists());
    }
}
