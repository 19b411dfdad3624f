/*
 * Robolectric tests that drive AppActivity and the script bridge, then check what reached the
 * local SdkServer (the request strings in SdkServer.received), which Adjust events were tracked,
 * and how many role callbacks logged success. setUp starts the server and registers this instance
 * on the EventBus so that onBusEvent can count posts, and tearDown undoes both. startGame waits
 * for the start-up requests and a bus event, then takes a baseline so that later success counts
 * include only this test's reports. Tests set the static ReportApi fields (nextNotice,
 * trackFailures, push) before the action whose server answer they shape.
 */
package com.sollero.gg.sdk.submit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.cocos.game.AppActivity;
import com.cocos.lib.JsbBridgeWrapper;
import com.sollero.gg.HmsConstants;
import com.sollero.gg.sdk.SdkDataStore;
import com.sollero.gg.sdk.dialog.NoticeDialog;
import com.sollero.gg.xbus.EventBus;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import annotation.Subscribe;
import event.BusEvent;
import sdkserver.ReportApi;
import sdkserver.SdkServer;
import testutil.TestUtil;

/** Role reports from the script, the notice page, step tracking and third-party events. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    /**
     * The submitted request renames some fields, as the create test asserts: roleLv becomes
     * roleLevel, vipLv becomes vip and partyName becomes party. The quoted text "12" occurs only
     * as roleLv, so replacing it changes just the level.
     */
    private static final String ROLE = "{\"roleId\":\"r7\",\"roleName\":\"Hero\",\"roleLv\":\"12\",\"serverId\":\"s1\","
            + "\"serverName\":\"North\",\"balance\":\"300\",\"vipLv\":\"2\",\"partyName\":\"Owls\",\"createTime\":\"1700000000\"}";
    private AppActivity activity;
    /**
     * Number of success log lines already present when startGame finished; successes() subtracts
     * it.
     */
    private long base;
    /**
     * Counts BusEvent posts; startGame waits until this is above zero.
     */
    private int busEvents;

    @Subscribe
    public void onBusEvent(BusEvent event) {
        busEvents++;
    }

    @Before
    public void setUp() {
        SdkServer.start();
        EventBus.getInstance().register(this);
    }

    @After
    public void tearDown() {
        SdkServer.stop();
        EventBus.getInstance().unregister(this);
    }

    private void launch() {
        // setup() takes the activity through create, start and resume, which starts the SDK's
        // start-up requests.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * Starts the game and lets the start's requests be answered: the start's third-party answer
     * posts a BusEvent too, which answers the role callback kept from before.
     */
    private void startGame() {
        launch();
        TestUtil.waitFor(() -> count("step=sdkinit") > 0 && count("data/third") > 0);
        TestUtil.waitFor(() -> busEvents > 0);
        // base is zeroed first so that successes() returns the raw count, which then becomes the
        // baseline. For example, with one success logged during start, base becomes 1 and
        // successes() reads 0 until a new report succeeds.
        base = 0;
        base = successes();
    }

    /** Requests received holding every part. */
    private static long count(String... parts) {
        // A request counts only if it contains every part as a substring; count("type=enter",
        // "roleId=r7") needs both in the same request.
        return SdkServer.received.stream().filter(r -> java.util.Arrays.stream(parts).allMatch(r::contains)).count();
    }

    /** Start tracks (the step reports carry "step="). */
    private static long tracks() {
        // Step reports are also sent to data/track, so they are subtracted; 3 track requests with
        // 1 carrying "step=" give 2.
        return count("data/track") - count("data/track", "step=");
    }

    private static long events(String token) {
        // Returns a running total, so tests read it before acting and compare against that value
        // plus one.
        return Adjust.getTrackedEvents().stream().map(AdjustEvent::getEventToken).filter(token::equals).count();
    }

    /** The game's role callbacks that succeeded since the start. */
    private long successes() {
        return ShadowLog.getLogsForTag("AppActivity").stream().filter(l -> l.msg.contains("角色上传成功")).count() - base;
    }

    private void script(String event, String json) {
        JsbBridgeWrapper.getInstance().dispatchEventToNative(event, json);
    }

    @Test
    public void createRoleReachesServerAndTracksAdjust() {
        startGame();
        // Read before the report because the start may already have tracked this token.
        long created = events("localroletokn");
        script("createRole", ROLE);
        TestUtil.waitFor(() -> successes() == 1);
        // The first role/submit request; get() throws if the create never reached the server.
        String sent = SdkServer.received.stream().filter(r -> r.startsWith("role/submit")).findFirst().get();
        for (String v : new String[] {"type=create", "roleId=r7", "roleName=Hero", "roleLevel=12", "serverId=s1",
                "serverName=North", "balance=300", "vip=2", "party=Owls", "createTime=1700000000"}) {
            assertTrue(sent, sent.contains(v));
        }
        assertEquals("r7", SdkDataStore.getRoleId());
        assertEquals(created + 1, events("localroletokn"));
    }

    @Test
    public void enterAndUpgradeReachServerWithoutCreateEvent() {
        startGame();
        long created = events("localroletokn");
        script("enterGame", ROLE);
        TestUtil.waitFor(() -> successes() == 1);
        script("roleUpgrade", ROLE.replace("\"12\"", "\"13\""));
        TestUtil.waitFor(() -> successes() == 2);
        assertEquals(1, count("type=enter", "roleId=r7"));
        assertEquals(1, count("type=upgrade", "roleName=Hero", "roleLevel=13"));
        // Only createRole adds the create token; enter and upgrade leave it at the earlier total.
        assertEquals(created, events("localroletokn"));
    }

    @Test
    public void jsonWithoutFieldSubmitsNothing() {
        startGame();
        // Without roleName nothing is sent for the create. The valid enterGame that follows gives
        // a success to wait on, so the create has had time to be handled before the counts are
        // checked.
        script("createRole", ROLE.replace("\"roleName\":\"Hero\",", ""));
        script("enterGame", ROLE);
        TestUtil.waitFor(() -> successes() == 1);
        assertEquals(1, count("role/submit"));
        assertEquals(0, count("type=create"));
    }

    @Test
    public void noticeShowsPageAndBridgeClosesAndExits() throws Exception {
        startGame();
        // The server's next role answer carries nurl, which makes the game show a NoticeDialog
        // loading that page.
        ReportApi.nextNotice = new JSONObject().put("nurl", "https://example.com/notice");
        script("enterGame", ROLE);
        TestUtil.waitFor(() -> notice() != null
                && notice().isShowing());
        NoticeDialog dialog = notice();
        View decor = dialog.getWindow().getDecorView();
        TestUtil.png(decor, "report_notice");
        WebView web = findWebView(decor);
        assertEquals("https://example.com/notice", shadowOf(web).getLastLoadedUrl());
        // "fee" is the name under which the page's JavaScript interface is registered.
        Object bridge = shadowOf(web).getJavascriptInterface("fee");

        // An array holder lets the callback lambda store the chosen URIs.
        Uri[][] picked = new Uri[1][];
        // Opening the file chooser starts an activity for result; feeding back RESULT_OK with a
        // content URI and idling the main looper should deliver exactly that URI to the callback.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> picked[0] = uris, null);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/1")));
        ShadowLooper.idleMainLooper();
        assertArrayEquals(new Uri[] {Uri.parse("content://media/1")}, picked[0]);

        call(bridge, "close");
        assertFalse(dialog.isShowing());

        // A second notice is needed because the first dialog was closed; the wait ends once a
        // different NoticeDialog instance is the latest dialog.
        ReportApi.nextNotice = new JSONObject().put("nurl", "https://example.com/notice");
        script("enterGame", ROLE);
        TestUtil.waitFor(() -> notice() != dialog);
        call(shadowOf(findWebView(notice().getWindow().getDecorView()))
                .getJavascriptInterface("fee"), "exitGame");
        assertTrue(activity.isFinishing());
    }

    /**
     * Returns null while the latest dialog is some other type, so the wait conditions keep
     * polling.
     */
    private static NoticeDialog notice() {
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest instanceof NoticeDialog ? (NoticeDialog) latest : null;
    }

    @Test
    public void pkgOpensStorePage() throws Exception {
        startGame();
        // A pkg field instead of nurl makes the game open the store page for that package.
        ReportApi.nextNotice = new JSONObject().put("pkg", "com.example.next");
        script("enterGame", ROLE);
        TestUtil.waitFor(() -> successes() == 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.example.next", intent.getDataString());
    }

    @Test
    public void trackRetriesAtMostThreeTimes() {
        // Ten failures outnumber the allowed attempts, so every track request fails.
        ReportApi.trackFailures = 10;
        launch();
        TestUtil.waitFor(() -> tracks() == 1);
        // Each poll advances the main looper clock by one second until the retry arrives; n is a
        // final copy of i for the lambda.
        for (int i = 2; i <= 3; i++) {
            long n = i;
            TestUtil.waitFor(() -> {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                return tracks() == n;
            });
        }
        // Advancing another 200 seconds in total gives any fourth attempt time to appear, so the
        // assertion below can show that none is sent.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
            TestUtil.waitFor(() -> true);
        }
        assertEquals(3, tracks());
    }

    @Test
    public void trackAfterFailureSetsPrefixAndPushTracksPurchase() {
        // One failure then success gives exactly two start tracks; push "1" makes the answer
        // trigger a purchase event.
        ReportApi.trackFailures = 1;
        ReportApi.push = "1";
        long purchases = events("localpurctokn");
        launch();
        TestUtil.waitFor(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return events("localpurctokn") == purchases + 1;
        });
        assertEquals(2, tracks());
        // The purchase stores its revenue, "0.99" here.
        assertEquals("0.99", SdkDataStore.getRevenue());
        assertTrue(count("data/third", "action=pay") > 0);
    }

    @Test
    public void thirdPartyPushTracksRegister() {
        startGame();
        ReportApi.push = "1";
        long regs = events("localregtokn");
        // Sends a register report with an empty second argument; with push set, the answer tracks
        // the register token.
        SubmitManager.getInstance().submitThirdParty(HmsConstants.SUBMIT_TYPE_REG, "");
        TestUtil.waitFor(() -> events("localregtokn") == regs + 1);
        assertEquals(1, count("action=reg"));
    }

    /**
     * Depth-first search of the view tree that returns the first WebView found, or null.
     */
    private static WebView findWebView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /**
     * getMethod finds only public methods; idling the looper afterwards runs the UI work the
     * bridge posts, such as dismissing or finishing, before the caller asserts.
     */
    private static void call(Object bridge, String method) throws Exception {
        java.lang.reflect.Method m = bridge.getClass().getMethod(method);
        m.setAccessible(true);
        m.invoke(bridge);
        ShadowLooper.idleMainLooper();
    }
}
