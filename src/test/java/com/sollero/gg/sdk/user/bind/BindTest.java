/*
 * Tests HmsSDK.bindAccountHms for Google, Facebook, a cancelled Facebook login, a missing user and
 * the chooser dialog. setUp starts SdkServer, resets both sign-in classes, initialises the SDK
 * with an Answers list that collects callback results as strings, and stores user "ann" with an
 * empty bind both on the server and as the current user. tearDown dismisses every shown dialog
 * before stopping the server, so windows do not carry over into the next test.
 */
package com.sollero.gg.sdk.user.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testutil.TestUtil.sent;
import static testutil.TestUtil.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.sollero.gg.HmsConstants;
import com.sollero.gg.HmsSDK;
import com.sollero.gg.sdk.SdkDataStore;
import com.sollero.gg.sdk.dialog.TipsDialog;
import com.sollero.gg.sdk.user.UserInfo;
import com.sollero.gg.sdk.user.helper.google.GoogleHelper;
import com.sollero.gg.x.utils.base.ResUtils;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import sdkserver.SdkServer;
import testutil.TestUtil;

/** The game's bindAccountHms with the sign-in stand-ins and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BindTest {
    private Activity activity;
    /**
     * Callback results are stored as strings: "ok " plus the user id on success, or the error code
     * and message.
     */
    private final TestUtil.Answers answers = new TestUtil.Answers();

    @Before
    public void setUp() throws Exception {
        SdkServer.start();
        GoogleSignIn.standInReset();
        LoginManager.standInReset();
        activity = TestUtil.initSdk(answers);
        // bindId and bindType start empty, so the values asserted after a bind can only have come
        // from that bind.
        JSONObject ann = new JSONObject().put("userId", "u1").put("userName", "ann").put("password", "pw")
                .put("token", "t1").put("bindId", "").put("bindType", "");
        SdkServer.users.put("ann", ann);
        SdkDataStore.setCurrentUser(UserInfo.fromJson(ann.toString()));
    }

    @After
    public void tearDown() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            d.dismiss();
        }
        SdkServer.stop();
    }

    private void bind(String type) {
        HmsSDK.getInstance().bindAccountHms(activity, type, answers);
        // Runs UI work posted to the main looper, so synchronous outcomes can be asserted without
        // waiting.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void googleBindGivesUserTheBind() {
        bind(HmsConstants.BIND_GP);
        TestUtil.waitFor(() -> !answers.isEmpty());
        assertEquals(List.of("ok u1"), answers);
        // Google binds are recorded as bindType "1", Facebook binds as "2".
        assertEquals("1", SdkDataStore.getCurrentUser().getBindType());
        assertEquals("g-100200300", SdkDataStore.getCurrentUser().getBindId());
        // A later Google login reuses the sign-in without sending a second bind, so the bind count
        // stays at 1.
        GoogleHelper.getInstance().login(activity); // no bind runs: the sign-in is not sent
        ShadowLooper.idleMainLooper();
        assertEquals(1, sent("user/bind"));
    }

    @Test
    public void facebookBindGivesUserTheBind() {
        bind(HmsConstants.BIND_FB);
        TestUtil.waitFor(() -> !answers.isEmpty());
        assertEquals(List.of("ok u1"), answers);
        assertEquals("2", SdkDataStore.getCurrentUser().getBindType());
        assertEquals("fb-100200300", SdkDataStore.getCurrentUser().getBindId());
    }

    @Test
    public void cancelledFacebookShowsFailureTip() {
        LoginManager.standInCancel();
        bind(HmsConstants.BIND_FB);
        // The cancel is answered with code 10006 before any request, which is why no user/bind is
        // sent.
        assertEquals(List.of("10006 facebook login fail, user cancel."), answers);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof TipsDialog && tip.isShowing());
        assertEquals(ResUtils.getString("sdk_sdk_str_1_b_fb_fail", activity),
                ((TextView) view(tip, "hmw_tips_tv")).getText().toString());
        assertEquals(0, sent("user/bind"));
    }

    @Test
    public void bindWithoutUserFailsAndSendsNothing() {
        // With no current user the bind fails with 10005 and sends nothing.
        SdkDataStore.clearCurrentUser();
        bind(HmsConstants.BIND_GP);
        assertEquals(List.of("10005 SDK not login."), answers);
        assertEquals(0, sent("user/bind"));
    }

    @Test
    public void bindAllShowsChooser() throws Exception {
        bind(HmsConstants.BIND_ALL);
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser instanceof BindDialog && chooser.isShowing());
        TestUtil.png(chooser.getWindow().getDecorView(), "bind_dialog");
        // Choosing the Google row runs the same bind as BIND_GP and then closes the chooser.
        view(chooser, "gf_sdk_google_ll").performClick();
        TestUtil.waitFor(() -> !answers.isEmpty());
        assertEquals(List.of("ok u1"), answers);
        assertFalse(chooser.isShowing());
    }
}
