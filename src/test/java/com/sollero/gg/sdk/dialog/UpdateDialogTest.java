/*
 * Runs UpdateDialog's download against a local HTTP server that serves 300,000 random bytes at
 * /game.apk. The app is a plain Application, and the ConnectivityManager reports whichever network
 * type the test picks. Each test shows the dialog, presses confirm and answers the prompts that
 * follow through confirmPrompt: mobile-network warning, retry, install. It then checks the bytes
 * in the update folder's game.apk, the Range headers the server saw and the install intent. A
 * pre-written "game.apk.temp" plays the part of a partial download.
 */
package com.sollero.gg.sdk.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;
import static testutil.TestUtil.view;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sollero.gg.x.utils.AppInitializer;
import com.sollero.gg.x.utils.base.ResUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import testutil.TestUtil;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateDialogTest {
    /**
     * Filled with seed 7 in setUp, so every test serves and expects the same bytes.
     */
    private static final byte[] APK = new byte[300_000];
    /**
     * The Range header of each request in arrival order, with "null" when it is absent; server
     * threads add to it while the test thread reads.
     */
    private final List<String> ranges = new CopyOnWriteArrayList<>();
    /**
     * Count of requests to answer with 500 before serving normally; getAndDecrement means a value
     * of 1 fails only the first request.
     */
    private final AtomicInteger failures = new AtomicInteger();
    /**
     * When set, the server sends the whole file with 200 even when a Range asks for an offset.
     */
    private volatile boolean ignoreRange;
    private HttpServer server;
    private Activity activity;
    private String url;
    private File apk;

    @Before
    public void setUp() throws Exception {
        new Random(7).nextBytes(APK);
        // Port 0 lets the system pick a free port, and the URL is then built from the port
        // actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.apk", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            ranges.add(String.valueOf(range));
            if (failures.getAndDecrement() > 0) {
                ex.sendResponseHeaders(500, -1);
                ex.close();
                return;
            }
            // The first number of the Range is the start offset, so "bytes=100000-" sends 206 with
            // the last 200,000 bytes; no Range gives 200 with all 300,000.
            int from = range == null || ignoreRange ? 0 : Integer.parseInt(range.replaceAll("\\D*(\\d+)-.*", "$1"));
            ex.sendResponseHeaders(from > 0 ? 206 : 200, APK.length - from);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(APK, from, APK.length - from);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
        Application app = RuntimeEnvironment.getApplication();
        // With a plain Application in @Config, AppInitializer.init is called on it by hand.
        AppInitializer.init(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog downloads to this path; tests write its ".temp" sibling to simulate a
        // half-finished download.
        apk = new File(activity.getExternalFilesDir("update"), "game.apk");
        // Wi-Fi by default, so no network prompt appears unless a test switches to mobile.
        network(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void network(int type) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private UpdateDialog showAndConfirm(boolean force) {
        // force decides whether the dialog can be cancelled; the message and an empty callback are
        // fixed.
        UpdateDialog dialog = new UpdateDialog(activity, force, url, "Version 2 is out", () -> { });
        dialog.show();
        view(dialog, "tn_u_confirm_btn").performClick();
        return dialog;
    }

    /** Waits for a prompt over the given dialog, checks its text and presses its confirm button. */
    private Dialog confirmPrompt(Dialog under, String textName) {
        // Prompts follow asynchronous work, so this waits for a showing dialog newer than under,
        // then compares its text with the named string resource.
        TestUtil.waitFor(() -> ShadowDialog.getLatestDialog() != under && ShadowDialog.getLatestDialog().isShowing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        TextView tips = view(prompt, "hmw_tips_tv");
        assertEquals(activity.getString(ResUtils.getStringId(textName, activity)), tips.getText().toString());
        view(prompt, "hmw_confirm_btn").performClick();
        return prompt;
    }

    @Test
    public void forcedUpdateDownloadsWithProgressAndHandsTheFileToTheInstaller() throws Exception {
        UpdateDialog dialog = showAndConfirm(true);
        // A forced update hides the cancel button and cannot be dismissed.
        assertEquals(View.GONE, view(dialog, "tn_u_cancel_btn").getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());

        confirmPrompt(dialog, "hmw_str_1_u_to_install");
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
        assertEquals(100, ((ProgressBar) view(dialog, "tn_u_loading_pb")).getProgress());
        // 300,000 bytes / 1024 = 292.97 KB, shown as done over total once complete.
        assertEquals("292.97 KB/292.97 KB", ((TextView) view(dialog, "tn_u_process_tv")).getText().toString());

        // The finished file goes to the installer as an ACTION_VIEW intent carrying its file Uri.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
    }

    @Test
    public void offWifiItAsksFirstAndResumesAHalfWrittenTemp() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        apk.getParentFile().mkdirs();
        // The first 100,000 of the 300,000 bytes, as a partial download to resume.
        Files.write(new File(apk.getPath() + ".temp").toPath(), Arrays.copyOf(APK, 100_000));

        UpdateDialog dialog = showAndConfirm(false);
        // On mobile data the user is asked before downloading; after confirming, a single request
        // resumes from byte 100,000 and the install prompt follows.
        confirmPrompt(dialog, "dk_sds_str_1_n_w_type_download_tips");
        confirmPrompt(ShadowDialog.getLatestDialog(), "hmw_str_1_u_to_install");
        assertEquals(List.of("bytes=100000-"), ranges);
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void aFailedDownloadOffersTheRetryWithoutResume() throws Exception {
        // The first request gets a 500; the retry prompt is a new dialog, and the second request
        // carries no Range, so the retry starts from zero.
        failures.set(1);
        Files.write(new File(apk.getPath() + ".temp").toPath(), Arrays.copyOf(APK, 100_000));
        UpdateDialog dialog = showAndConfirm(true);

        Dialog retry = confirmPrompt(dialog, "hmw_str_1_u_to_retry");
        assertNotSame(dialog, retry);
        confirmPrompt(retry, "hmw_str_1_u_to_install");
        assertEquals(List.of("bytes=100000-", "null"), ranges);
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void aServerIgnoringTheRangeGivesTheWholeFileAgain() throws Exception {
        // The server answers the range request with 200 and the whole body, and the result still
        // equals the APK, so the download does not append that body to the 100,000 bytes already
        // in the temp.
        ignoreRange = true;
        Files.write(new File(apk.getPath() + ".temp").toPath(), Arrays.copyOf(APK, 100_000));
        confirmPrompt(showAndConfirm(true), "hmw_str_1_u_to_install");
        assertEquals(List.of("bytes=100000-"), ranges);
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
    }
}
