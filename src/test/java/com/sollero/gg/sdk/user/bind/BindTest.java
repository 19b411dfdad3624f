package com.sollero.gg.sdk.user.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.sollero.gg.HmsConstants;
import com.sollero.gg.HmsSDK;
import com.sollero.gg.open.HmsCallBack;
import com.sollero.gg.sdk.SdkDataStore;
import com.sollero.gg.sdk.dialog.TipsDialog;
import com.sollero.gg.sdk.user.UserInfo;
import com.sollero.gg.sdk.user.helper.google.GoogleHelper;
import com.sollero.gg.x.utils.base.ResUtils;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import sdkserver.SdkServer;
import testutil.TestUtil;

/** Issue 7: the game's bindAccountHms with the sign-in stand-ins and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BindTest {
    private Activity activity;
    private final List<String> answers = new ArrayList<>();
    private final HmsCallBack callBack = new HmsCallBack() {
        @Override
        public void onFail(int code, String errorMsg) {
            answers.add(code + " " + errorMsg);
        }

        @Override
        public void onSuccess(String jsonMsg) {
            answers.add("ok " + jsonMsg);
        }
    };

    @Before
    public void setUp() throws Exception {
        SdkServer.start();
        GoogleSignIn.standInReset();
        LoginManager.standInReset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        HmsSDK.getInstance().initHms(activity, "game", callBack);
        TestUtil.waitFor(() -> !answers.isEmpty());
        answers.clear();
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
        HmsSDK.getInstance().bindAccountHms(activity, type, callBack);
        ShadowLooper.idleMainLooper();
    }

    private long binds() {
        return SdkServer.received.stream().filter(r -> r.startsWith("user/bind ")).count();
    }

    @Test
    public void googleBindGivesUserTheBind() {
        bind(HmsConstants.BIND_GP);
        TestUtil.waitFor(() -> !answers.isEmpty());
        assertEquals(List.of("ok u1"), answers);
        assertEquals("1", SdkDataStore.getCurrentUser().getBindType());
        assertEquals("g-100200300", SdkDataStore.getCurrentUser().getBindId());
        GoogleHelper.getInstance().login(activity); // no bind runs: the sign-in is not sent
        ShadowLooper.idleMainLooper();
        assertEquals(1, binds());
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
        assertEquals(List.of("10006 facebook login fail, user cancel."), answers);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof TipsDialog && tip.isShowing());
        assertEquals(ResUtils.getString("sdk_sdk_str_1_b_fb_fail", activity),
                ((TextView) tip.findViewById(ResUtils.getId("hmw_tips_tv", activity))).getText().toString());
        assertEquals(0, binds());
    }

    @Test
    public void bindWithoutUserFailsAndSendsNothing() {
        SdkDataStore.clearCurrentUser();
        bind(HmsConstants.BIND_GP);
        assertEquals(List.of("10005 SDK not login."), answers);
        assertEquals(0, binds());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bindAllShowsChooser() throws Exception {
        bind(HmsConstants.BIND_ALL);
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser instanceof BindDialog && chooser.isShowing());
        View decor = chooser.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("/tmp/bind_dialog.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        chooser.findViewById(ResUtils.getId("gf_sdk_google_ll", activity)).performClick();
        TestUtil.waitFor(() -> !answers.isEmpty());
        assertEquals(List.of("ok u1"), answers);
        assertFalse(chooser.isShowing());
    }
}
