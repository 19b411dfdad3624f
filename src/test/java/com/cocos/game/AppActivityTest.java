/*
 * Starts AppActivity under Robolectric and drives it the way the game script does, through
 * JsbBridgeWrapper events. Results are checked in the bridge's dispatched list, the dialogs shown
 * and the requests the SDK server received. setUp starts the server; tearDown clears any
 * rewarded-ad load error and stops the server. Each test calls start() itself, so a test can set
 * an ad load error before the activity loads its ad.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.cocos.lib.JsbBridgeWrapper;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.sollero.gg.HmsSDK;
import com.sollero.gg.sdk.dialog.ExitDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import sdkserver.SdkServer;
import testutil.TestUtil;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private final JsbBridgeWrapper bridge = JsbBridgeWrapper.getInstance();
    private AppActivity activity;

    @Before
    public void setUp() {
        SdkServer.start();
    }

    @After
    public void tearDown() {
        RewardedAd.setLoadError(null);
        SdkServer.stop();
    }

    private void start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * Keeps only the arguments of "SDK_ShowVideoSuccess" events, in order, so
     * "SDK_ShowVideoSuccess 1" becomes "1".
     */
    private List<String> videoResults() {
        List<String> out = new ArrayList<>();
        for (String s : bridge.dispatched) {
            if (s.startsWith("SDK_ShowVideoSuccess ")) {
                out.add(s.substring(s.indexOf(' ') + 1));
            }
        }
        return out;
    }

    /**
     * Fails the test unless the latest dialog is an ExitDialog that is still showing.
     */
    private Dialog exitDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ExitDialog);
        assertTrue(d.isShowing());
        return d;
    }

    private void click(Dialog d, String idName) {
        TestUtil.view(d, idName).performClick();
        // Idling the main looper lets work posted by the click, such as a dismiss or a callback,
        // run before the test asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startReachesInitSuccessAndReportsSdkInit() throws Exception {
        start();
        // The sdkinit report goes out asynchronously, so the test waits until a received request
        // mentions it; starting alone does not log the user in.
        TestUtil.waitFor(() -> SdkServer.received.stream().anyMatch(r -> r.contains("sdkinit")));
        assertFalse(HmsSDK.getInstance().isLoginSuccess());
        assertEquals("1001", new org.json.JSONObject(HmsSDK.getInstance().sdkGetConfig(activity)).optString("game_id"));
    }

    @Test
    public void scriptExitShowsDialogAndContinueClosesIt() {
        start();
        bridge.dispatchEventToNative("exitGame", "");
        Dialog d = exitDialog();
        click(d, "hmw_continue_btn");
        assertFalse(d.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void exitButtonAnswersOnSuccess() {
        start();
        TestUtil.Answers answers = new TestUtil.Answers();
        // Exit goes through the SDK with an answers collector: the exit button gives exactly one
        // answer starting with "ok " and closes the dialog.
        HmsSDK.getInstance().gameExitHms(activity, answers);
        Dialog d = exitDialog();
        click(d, "hmw_exit_btn");
        assertEquals(1, answers.size());
        assertTrue(answers.get(0).startsWith("ok "));
        assertFalse(d.isShowing());
    }

    @Test
    public void watchedAdGivesOneThenZero() {
        start();
        // The rewarded ad loads asynchronously into a private field, read here by reflection, so
        // showing is tried only once it is set.
        TestUtil.waitFor(() -> ReflectionHelpers.getField(activity, "rewardedAd") != null);
        bridge.dispatchEventToNative("showVideoAd", "");
        // A watched ad reports two results to the script, first 1 and then 0.
        assertEquals(List.of("1", "0"), videoResults());
    }

    @Test
    public void noLoadedAdGivesZeroAtOnce() {
        // The load error is set before start, so no ad is ever loaded and a show request answers 0
        // once, at once.
        RewardedAd.setLoadError(new LoadAdError(3, "No fill.", "com.google.android.gms.ads"));
        start();
        bridge.dispatchEventToNative("showVideoAd", "");
        assertEquals(List.of("0"), videoResults());
    }
}
