/*
 * Robolectric tests that log in through LoginDialog's own views, found by resource id name, and
 * check the answers list, toasts, dialogs, saved user data and how many requests reached
 * SdkServer. setUp logs out and empties the saved account, Facebook, Google and guest lists, so
 * each test starts with no saved user. Tests make a route fail with server.handle before acting,
 * which lets them cover refusals and the fallback to saved users. open() starts loginHms and
 * returns the shown LoginDialog, and loggedIn() waits for the first answer and checks that it
 * names the current user.
 */
package com.sollero.gg.sdk.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testutil.TestUtil.sent;
import static testutil.TestUtil.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cocos.game.AppActivity;
import com.cocos.lib.JsbBridgeWrapper;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.sollero.gg.HmsSDK;
import com.sollero.gg.sdk.SdkDataStore;
import com.sollero.gg.sdk.user.UserInfo;
import com.sollero.gg.sdk.user.UserListStore;
import com.sollero.gg.sdk.user.UserManager;
import com.sollero.gg.x.utils.base.ResUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;
import testutil.TestUtil;

/** The game's login through LoginDialog's own views, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Kept so tests can replace a route's handler.
     */
    private SdkServer server;
    private Activity activity;
    private final TestUtil.Answers answers = new TestUtil.Answers();

    @Before
    public void setUp() {
        server = SdkServer.start();
        GoogleSignIn.standInReset();
        LoginManager.standInReset();
        // Clearing the current user and every saved list keeps tests independent; the guest and
        // Facebook fallback tests rely on starting with nothing saved.
        UserManager.logout(true);
        SdkDataStore.saveUserList("");
        SdkDataStore.saveFbUserList("");
        SdkDataStore.saveGpUserList("");
        SdkDataStore.saveGuestData("");
        activity = TestUtil.initSdk(answers);
    }

    @After
    public void tearDown() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            d.dismiss(); // SdkContext outlives the test's window
        }
        SdkServer.stop();
    }

    /**
     * Fails the test at once if loginHms does not show a LoginDialog after one pass of the main
     * looper.
     */
    private Dialog open() {
        HmsSDK.getInstance().loginHms(activity, answers);
        ShadowLooper.idleMainLooper();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof LoginDialog && d.isShowing());
        return d;
    }

    private static void type(Dialog d, String id, String text) {
        ((TextView) view(d, id)).setText(text);
    }

    private JSONObject loggedIn() throws Exception {
        TestUtil.waitFor(() -> !answers.isEmpty());
        // A successful answer is "ok " followed by JSON, so substring(3) leaves the JSON object.
        JSONObject json = new JSONObject(answers.get(0).substring(3));
        for (String key : new String[] {"token", "userId", "userName", "bindId", "bindType"}) {
            assertTrue(key, json.has(key));
        }
        assertEquals(json.getString("userId"), SdkDataStore.getCurrentUser().getUserId());
        return json;
    }

    @Test
    public void clickLoginRegistersThenLogsInAgain() throws Exception {
        JsbBridgeWrapper bridge = JsbBridgeWrapper.getInstance();
        // Cleared so the wait below sees only messages from this test.
        bridge.dispatched.clear();
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        bridge.dispatchEventToNative("clickLogin", "");
        TestUtil.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoginDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        // The register link switches the dialog to its registration layout.
        view(d, "hmw_login_account_register_tv").performClick();
        assertEquals(View.VISIBLE, view(d, "hmw_reg_ll").getVisibility());
        type(d, "hmw_reg_account_et", "newbie");
        type(d, "hmw_reg_pwd_et", "pw123");
        view(d, "hmw_reg_btn").performClick();
        // Success is reported back to the script as a message starting with "SDK_LoginSuccess ".
        TestUtil.waitFor(() -> bridge.dispatched.stream().anyMatch(s -> s.startsWith("SDK_LoginSuccess ")));
        assertFalse(d.isShowing());
        // The saved list was emptied in setUp, so its first entry can only be the new account.
        assertEquals("newbie", UserListStore.getUsers().getFirst().getAccount());
        assertEquals("newbie", UserInfo.fromJson(UserInfo.readSaved()).getAccount());

        Dialog again = open(); // the last account is filled in
        assertEquals("newbie", ((TextView) view(again, "hmw_login_account_et")).getText().toString());
        // No password is typed here; the login relies on what the registration left saved.
        view(again, "hmw_login_account_btn").performClick();
        assertEquals("newbie", loggedIn().getString("userName"));
        assertTrue(sent("user/login") > 0);
        assertTrue(HmsSDK.getInstance().isLoginSuccess());
        game.finish();
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        // The server refuses every login with this message, which should appear as a toast while
        // the dialog stays open and no user is set.
        server.handle("user/login", p -> SdkServer.fail(0, "Wrong password"));
        Dialog d = open();
        type(d, "hmw_login_account_et", "ann");
        type(d, "hmw_login_pwd_et", "nope");
        view(d, "hmw_login_account_btn").performClick();
        TestUtil.waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(answers.isEmpty());
        assertTrue(d.isShowing());
        assertNull(SdkDataStore.getCurrentUser());
    }

    @Test
    public void emptyAccountShowsInputMessage() {
        Dialog d = open();
        view(d, "hmw_login_account_btn").performClick();
        // An empty account is rejected by a local check with a toast, before any request.
        assertEquals(ResUtils.getString("hmw_str_1_p_input_account", activity), ShadowToast.getTextOfLatestToast());
        assertEquals(0, sent("user/login"));
    }

    @Test
    public void quickGameKeepsOneGuest() throws Exception {
        view(open(), "hmw_login_account_quick_game_iv").performClick();
        String userId = loggedIn().getString("userId");
        // The guest login is saved, and the second quick game must reuse the same userId.
        assertEquals(userId, UserInfo.fromJson(SdkDataStore.getGuestData()).getUserId());
        answers.clear();
        view(open(), "hmw_login_account_quick_game_iv").performClick();
        assertEquals(userId, loggedIn().getString("userId"));
    }

    @Test
    public void googleSignInLogsIn() throws Exception {
        view(open(), "hmw_login_account_google_iv").performClick();
        JSONObject json = loggedIn();
        // A Google login yields bindType "1" and is saved in the Google user list.
        assertEquals("1", json.getString("bindType"));
        assertEquals("g-100200300", json.getString("bindId"));
        assertEquals(json.getString("userId"), UserInfo.fromUserList(SdkDataStore.getGpUserList()).getUserId());
    }

    @Test
    public void facebookFallsBackToSavedUserWhenServerRefuses() throws Exception {
        view(open(), "hmw_login_account_fb_iv").performClick();
        String userId = loggedIn().getString("userId");
        answers.clear();
        // After one successful Facebook login the third-party route is made to fail; the login
        // then falls back to the saved user through user/login and returns the same userId.
        server.handle("user/third", p -> SdkServer.fail(0, "closed"));
        view(open(), "hmw_login_account_fb_iv").performClick();
        assertEquals(userId, loggedIn().getString("userId"));
        assertTrue(sent("user/login") > 0);
    }

    @Test
    public void refusedGoogleWithoutSavedUserShowsTip() {
        // With no saved Google user a refusal ends in the exception tip toast and no answer.
        server.handle("user/third", p -> SdkServer.fail(0, "closed"));
        view(open(), "hmw_login_account_google_iv").performClick();
        TestUtil.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(ResUtils.getString("hmw_str_1_g_exception_tips", activity), ShadowToast.getTextOfLatestToast());
        assertTrue(answers.isEmpty());
    }

    @Test
    public void uncheckedAgreementOpensAgreementInstead() {
        Dialog d = open();
        ((CheckBox) view(d, "hmw_agree_checkbox_login")).setChecked(false);
        view(d, "hmw_login_account_google_iv").performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AgreementDialog);
        assertEquals(0, sent("user/third"));
        assertTrue(d.isShowing());

        // Dismissed so that getLatestDialog can next report the registration's agreement dialog.
        ShadowDialog.getLatestDialog().dismiss();
        view(d, "hmw_login_account_register_tv").performClick();
        ((CheckBox) view(d, "hmw_agree_checkbox_reg")).setChecked(false);
        type(d, "hmw_reg_account_et", "newbie");
        type(d, "hmw_reg_pwd_et", "pw123");
        view(d, "hmw_reg_btn").performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AgreementDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, sent("user/register"));
    }

    @Test
    public void refusedPasswordChangeShowsServerMessage() {
        server.handle("user/password", p -> SdkServer.fail(0, "Old password is wrong"));
        Dialog d = open();
        // This link opens the change-password dialog, which becomes the latest dialog.
        view(d, "hmw_login_account_alert_tv").performClick();
        ShadowLooper.idleMainLooper();
        Dialog change = ShadowDialog.getLatestDialog();
        type(change, "hmw_alert_pwd_account_et", "ann");
        type(change, "hmw_alert_pwd_old_pwd_et", "old1");
        type(change, "hmw_alert_pwd_new_pwd_et", "new1");
        view(change, "hmw_alert_pwd_alert_pwd_btn").performClick();
        TestUtil.waitFor(() -> "Old password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(change.isShowing());
    }

    @Test
    public void closeAnswersCancel() {
        Dialog d = open();
        // Closing answers 10006 "user cancel." and dismisses the dialog.
        view(d, "hmw_close_rl").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("10006 user cancel."), answers);
        assertFalse(d.isShowing());
    }

    @Test
    public void logoutCallsLogoutCallback() throws Exception {
        view(open(), "hmw_login_account_quick_game_iv").performClick();
        loggedIn();
        List<String> logouts = new ArrayList<>();
        HmsSDK.getInstance().addLogoutCallbackHms(() -> logouts.add("out"));
        // The callback has run by the time logoutHms returns, since the assertion follows without
        // waiting.
        HmsSDK.getInstance().logoutHms(activity);
        assertEquals(List.of("out"), logouts);
        assertFalse(HmsSDK.getInstance().isLoginSuccess());
        assertNull(SdkDataStore.getCurrentUser());
    }
}
