/*
 * Runs three kinds of background work: form POSTs whose JSON answer is parsed into an
 * HttpResponse, resumable file downloads through a temporary file, and image loads into an
 * ImageView. request and download end the same way: the result or the Throwable goes to
 * deliverSuccess or deliverError, which post to the main looper, call onSuccess or onError, and
 * then onFinished. A request may bring its own executor; otherwise it uses the shared pool, which
 * image loads always use. Nothing is logged unless TrackerConfig.debug is true.
 */
package com.sollero.gg.x;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import api.ApiRequest;
import app.server.ServerException;
import app.util.FileUtils;
import callback.DownloadCallbacks.ErrorCallback;
import callback.DownloadCallbacks.ResponseCallback;
import com.sollero.gg.x.common.task.ThreadPoolExecutor;
import com.sollero.gg.x.http.DownloadRequest;
import com.sollero.gg.x.image.ImageOptions;
import response.HttpResponse;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * The SDK's HTTP client. Work runs on background threads; every callback runs on the main thread.
 */
public class HttpClient {
    private static final String TAG = "HttpClient";
    /**
     * Both the connect and the read time out after 15 seconds.
     */
    private static final int TIMEOUT_MS = 15000;
    /**
     * While bytes flow, progress callbacks come at most once every 100 ms.
     */
    private static final long PROGRESS_INTERVAL_MS = 100;
    private static final HttpClient INSTANCE = new HttpClient();

    private final Executor executor = new ThreadPoolExecutor(5, true);

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    /**
     * Setup of the client: the Application and whether requests are logged.
     */
    public static class TrackerConfig {
        /**
         * Volatile because it is set from the caller's thread and read on worker threads.
         */
        private static volatile boolean debug;

        public static void init(Application app) {
        }

        public static void setDebug(boolean isDebug) {
            debug = isDebug;
        }
    }

    /**
     * POSTs the request's body parameters (form-urlencoded) to the URL its api.ApiRequest builder
     * gives (else to its own URL). code 1 gives onSuccess; any other code gives onError with a
     * ServerException; a failure of the connection or of the answer gives onError with it. Then
     * onFinished.
     */
    public void request(final DownloadRequest req, final ResponseCallback<HttpResponse> callback) {
        executorOf(req).execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any failure here is caught below and sent to onError. That includes the URL
                    // builder, the network, a non-2xx status and a body without an integer code.
                    HttpResponse resp = parse(post(urlOf(req), req.getBodyParams()));
                    // Only code 1 counts as success. A code of 0 with a msg, for example, becomes
                    // a ServerException that wraps the whole response.
                    if (resp.code == 1) {
                        deliverSuccess(callback, resp);
                    } else {
                        deliverError(callback, new ServerException(resp));
                    }
                } catch (Throwable e) {
                    deliverError(callback, e);
                }
            }
        });
    }

    /**
     * Downloads the request's URL to its save path through "&lt;save path&gt;.temp". With autoResume
     * and a .temp present it asks for the rest only (Range) and appends when the server answers
     * 206. An ErrorCallback also hears onWaiting, onStart and onProgress.
     */
    public void download(final DownloadRequest req, final ResponseCallback<File> callback) {
        final ErrorCallback<File> progress = callback instanceof ErrorCallback ? (ErrorCallback<File>) callback : null;
        if (progress != null) {
            // onWaiting is posted before the task is queued and onStart once a worker picks it up,
            // so a busy pool leaves a gap between the two.
            onMain(progress::onWaiting);
        }
        executorOf(req).execute(new Runnable() {
            @Override
            public void run() {
                if (progress != null) {
                    onMain(progress::onStart);
                }
                try {
                    File file = fetch(req, progress);
                    deliverSuccess(callback, file);
                } catch (Throwable e) {
                    deliverError(callback, e);
                }
            }
        });
    }

    /**
     * Shows the options' loading drawable, then loads the picture at url in the background and
     * sets it. The loading drawable stays when the picture cannot be loaded.
     */
    public void loadImage(final ImageView view, final String url, ImageOptions options) {
        if (options != null && options.getLoadingResId() != 0) {
            view.setImageResource(options.getLoadingResId());
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = open(url);
                    final Bitmap bitmap;
                    try (InputStream in = conn.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        conn.disconnect();
                    }
                    if (bitmap != null) {
                        // Set on the main thread. A null bitmap, such as from undecodable data,
                        // leaves the loading drawable in place.
                        onMain(() -> view.setImageBitmap(bitmap));
                    }
                } catch (IOException e) {
                    // Only IOExceptions are caught here, and they are only logged.
                    log("image " + url + " failed: " + e);
                }
            }
        });
    }

    private Executor executorOf(DownloadRequest req) {
        return req.getExecutor() != null ? req.getExecutor() : executor;
    }

    private static String urlOf(DownloadRequest req) throws Throwable {
        // When the request's class carries ApiRequest, a new builder is made through its
        // no-argument constructor on each call and asked for the URL; otherwise the request's own
        // URL is used.
        ApiRequest api = req.getClass().getAnnotation(ApiRequest.class);
        if (api == null) {
            return req.getUrl();
        }
        return api.builder().getDeclaredConstructor().newInstance().getUrl(req, api);
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        return conn;
    }

    private static String post(String url, Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        // Keys and values are URL-encoded as UTF-8 and joined with '&'. A null value is sent as an
        // empty string, so {a=1, b=null} gives a=1&b=.
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        log("POST " + url + " " + form);
        HttpURLConnection conn = open(url);
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = conn.getResponseCode();
            // Any status outside 200 to 299 fails; for example, 404 / 100 is 4.
            if (status / 100 != 2) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) > 0) {
                    buf.write(b, 0, n);
                }
                String body = buf.toString("UTF-8");
                log("answer " + body);
                return body;
            }
        } finally {
            conn.disconnect();
        }
    }

    private static HttpResponse parse(String body) throws Exception {
        JSONObject json = new JSONObject(body);
        HttpResponse resp = new HttpResponse();
        // getInt throws when code is missing or not a number, and request reports that as an
        // error.
        resp.code = json.getInt("code");
        // msg defaults to null when it is absent. data becomes null when it is missing or JSON
        // null, and otherwise its JSON text, so an object arrives as a string.
        resp.msg = json.optString("msg", null);
        Object data = json.opt("data");
        resp.data = data == null || data == JSONObject.NULL ? null : data.toString();
        return resp;
    }

    private File fetch(DownloadRequest req, final ErrorCallback<File> progress) throws IOException {
        File target = new File(req.getSaveFilePath());
        String container = target.getParent() == null ? "." : target.getParent();
        String name = target.getName();
        File file = FileUtils.getFile(container, name);
        File temp = FileUtils.getTempFile(container, name);
        // An existing file of the same name is removed first, so the final rename can take its
        // place.
        if (file.exists()) {
            file.delete();
        }
        // Without autoResume, the earlier partial data is dropped and the download starts from 0.
        if (!req.isAutoResume()) {
            temp.delete();
        }
        // start is the byte offset FileUtils reports for this name; when it is positive, only the
        // bytes from there on are requested.
        long start = FileUtils.getFileLength(container, name);

        HttpURLConnection conn = open(req.getUrl());
        try {
            if (start > 0) {
                conn.setRequestProperty("Range", "bytes=" + start + "-");
            }
            int status = conn.getResponseCode();
            // A 200 means the server ignored the Range and is sending the whole file, so writing
            // restarts at 0. A 206 keeps the offset; any other status fails.
            if (status == HttpURLConnection.HTTP_OK) {
                start = 0;
            } else if (status != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + status + " from " + req.getUrl());
            }
            long length = conn.getContentLengthLong();
            // total is -1 when the length is unknown. Otherwise, 1000 bytes already kept plus a
            // Content-Length of 500 gives 1500.
            final long total = length < 0 ? -1 : start + length;
            long current = start;
            // lastReport starts at 0, so the first chunk is reported at once.
            long lastReport = 0;
            try (RandomAccessFile out = new RandomAccessFile(temp, "rw");
                 InputStream in = conn.getInputStream()) {
                // Cuts the temp file to the kept prefix and drops anything past it; after a 200,
                // this empties the file.
                out.setLength(start);
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    // Each chunk is written at the running offset, which starts at start, so a
                    // resumed file continues after its kept bytes.
                    FileUtils.writeAt(out, buf, (int) current, n, "download");
                    current += n;
                    long now = System.currentTimeMillis();
                    if (progress != null && now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        final long done = current;
                        onMain(() -> progress.onProgress(total, done, true));
                    }
                }
            }
            // Fails when the temp file's size differs from the bytes counted, or when a known
            // total is not matched exactly; the temp file stays on disk.
            if (temp.length() != current || (total >= 0 && current != total)) {
                throw new IOException("download incomplete: " + temp.length() + " of " + total + " bytes");
            }
            if (progress != null) {
                final long done = current;
                // A last report after the loop, because the throttle may have skipped the final
                // chunk.
                onMain(() -> progress.onProgress(total, done, true));
            }
            // With autoRename, the name from Content-Disposition replaces the requested one, and
            // any existing file with that name is deleted.
            String serverName = req.isAutoRename() ? nameOf(conn.getHeaderField("Content-Disposition")) : null;
            if (serverName != null) {
                file = FileUtils.getFile(container, serverName);
                file.delete();
            }
        } finally {
            conn.disconnect();
        }
        // The rename runs only after the connection is closed. If it fails, the temp file stays
        // where it is.
        if (!temp.renameTo(file)) {
            throw new IOException("cannot rename " + temp + " to " + file);
        }
        return file;
    }

    /** The file name of a Content-Disposition header, or null. */
    private static String nameOf(String disposition) {
        if (disposition == null) {
            return null;
        }
        int at = disposition.indexOf("filename=");
        if (at < 0) {
            return null;
        }
        // Example: attachment; filename="dl/app.apk"; size=9 becomes "dl/app.apk"; size=9 after
        // the key, "dl/app.apk" at the semicolon, dl/app.apk without quotes and app.apk after the
        // last slash.
        String name = disposition.substring(at + 9).trim();
        int end = name.indexOf(';');
        if (end >= 0) {
            name = name.substring(0, end).trim();
        }
        name = name.replace("\"", "");
        name = name.substring(name.lastIndexOf('/') + 1);
        // An empty name, as from filename="", gives null, so the requested name is kept.
        return name.isEmpty() ? null : name;
    }

    private static <T> void deliverSuccess(final ResponseCallback<T> callback, final T result) {
        onMain(() -> {
            try {
                // If onSuccess throws, the exception goes to onError with true, and onFinished
                // still runs.
                callback.onSuccess(result);
            } catch (Throwable e) {
                callback.onError(e, true);
            }
            callback.onFinished();
        });
    }

    private static <T> void deliverError(final ResponseCallback<T> callback, final Throwable e) {
        log("failed: " + e);
        onMain(() -> {
            // Transport and server failures reach onError with false.
            callback.onError(e, false);
            callback.onFinished();
        });
    }

    private static void onMain(Runnable r) {
        // Each post makes a new Handler on the main looper, so every callback runs on the main
        // thread, in the order it was posted.
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static void log(String msg) {
        if (TrackerConfig.debug) {
            Log.d(TAG, msg);
        }
    }
}
