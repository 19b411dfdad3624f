/*
 * Drives the floating ball and its menu as a logged-in user sees them. setUp stores five menu
 * items as JSON, turns the float window on, registers this test and an SdkContext on the EventBus
 * and logs in, which puts the ball in the activity's content view; tearDown unregisters the test
 * and destroys the SdkContext. Tests find overlays among android.R.id.content's children, open the
 * menu by tapping the ball, tap rows, and check dialogs, started intents, the stored ball position
 * and logout results.
 */
package com.sollero.gg.sdk.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.sollero.gg.sdk.SdkContext;
import com.sollero.gg.sdk.SdkDataStore;
import com.sollero.gg.sdk.dialog.AskDialog;
import com.sollero.gg.sdk.dialog.MessageDialog;
import com.sollero.gg.sdk.floatwindow.view.TouchLockView;
import com.sollero.gg.sdk.fw.service.ServiceContactInfo;
import com.sollero.gg.sdk.user.UserInfo;
import com.sollero.gg.xbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import annotation.Subscribe;
import event.LogoutEvent;
import testutil.TestUtil;

@RunWith(RobolectricTestRunner.class)
public class FloatMenuTest {
    /**
     * Five items: a web page, a service contact with QQ and phone, one with neither icon nor url,
     * a plain site and a Facebook page; the incomplete one gets no row, so four item rows come
     * before logout.
     */
    private static final String ITEMS = "[{\"key\":\"hongbao\",\"title\":\"Gift\",\"icon\":\"http://127.0.0.1:9/a.png\",\"url\":\"https://h5.test/gift\"},"
            + "{\"key\":\"kf\",\"title\":\"Service\",\"icon\":\"\",\"header\":\"Help\",\"gzaccount\":\"fl_game\",\"gz\":\"Page\","
            + "\"info\":\"Ask us\",\"tel\":\"123\",\"qq\":\"456\"},"
            + "{\"key\":\"broken\",\"title\":\"No icon\"},"
            + "{\"key\":\"forum\",\"title\":\"Forum\",\"icon\":\"\",\"url\":\"https://forum.test/\"},"
            + "{\"key\":\"lianshu\",\"title\":\"Fans\",\"icon\":\"\",\"url\":\"https://www.facebook.com/flpage\"}]";

    private Activity activity;
    private SdkContext sdk;
    /**
     * Counts calls of the game's logout callback, while logouts keeps each LogoutEvent posted on
     * the bus.
     */
    private int gameLogouts;
    private final List<LogoutEvent> logouts = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkDataStore.setMenuUrls(ITEMS);
        SdkDataStore.setShowFloatWindow(true);
        // Registering lets onLogout receive LogoutEvent; the SdkContext is registered too, so it
        // can answer the same event.
        EventBus.getInstance().register(this);
        // Logged in through the SDK core, which shows the ball and answers LogoutEvent.
        sdk = new SdkContext();
        sdk.onCreateHms(activity);
        EventBus.getInstance().register(sdk);
        sdk.addLogoutCallbackHms(() -> gameLogouts++);
        sdk.onLoginSuccess("", UserInfo.fromJson("{\"userId\":\"u1\",\"userName\":\"ann\",\"nickname\":\"Ann\",\"accountId\":\"9\"}"));
    }

    @After
    public void tearDown() {
        EventBus.getInstance().unregister(this);
        sdk.onDestroyHms(activity);
    }

    @Subscribe
    public void onLogout(LogoutEvent event) {
        logouts.add(event);
    }

    /**
     * Checks the most recently added child first and returns the first of the type, or null when
     * none is there, which tests use to assert an overlay is gone.
     */
    private <T extends View> T find(Class<T> type) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            if (type.isInstance(content.getChildAt(i))) {
                return type.cast(content.getChildAt(i));
            }
        }
        return null;
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0; x and y are relative to the view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /** Taps the ball that login showed and returns the menu's rows. */
    private ViewGroup openMenu() {
        FloatBall ball = find(FloatBall.class);
        // A down and up at the same point with no move counts as a tap; idling lets the menu
        // appear.
        touch(ball, MotionEvent.ACTION_DOWN, 5, 5);
        touch(ball, MotionEvent.ACTION_UP, 5, 5);
        ShadowLooper.idleMainLooper();
        // The open menu is a TouchLockView overlay whose hmw_menu_ll has one child per row.
        return find(TouchLockView.class).findViewById(id("hmw_menu_ll"));
    }

    private void tapRow(ViewGroup rows, int index) {
        // The click goes to the row's hmw_item_rl, and idling lets the resulting dialog or intent
        // happen.
        rows.getChildAt(index).findViewById(id("hmw_item_rl")).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    @Config(qualifiers = "land")
    public void tapShowsConfiguredItemsAndLogoutRowThenTapOutsideCloses() throws Exception {
        ViewGroup rows = openMenu();
        // The broken item adds no row; the others keep their order, logout comes last.
        String[] names = {"Gift", "Service", "Forum", "Fans", "Log out"};
        assertEquals(names.length, rows.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) rows.getChildAt(i).findViewById(id("hmw_name_tv"))).getText().toString());
        }
        TestUtil.png(activity.getWindow().getDecorView(), "menu");

        TouchLockView lock = find(TouchLockView.class);
        // A tap near the overlay's bottom-right corner, off the menu, closes the overlay but
        // leaves the ball.
        touch(lock, MotionEvent.ACTION_DOWN, lock.getWidth() - 2, lock.getHeight() - 2);
        touch(lock, MotionEvent.ACTION_UP, lock.getWidth() - 2, lock.getHeight() - 2);
        ShadowLooper.idleMainLooper();
        assertNull(find(TouchLockView.class));
        assertNotNull(find(FloatBall.class));
    }

    @Test
    public void dragMovesBallAndRemembersPlaceWithoutOpeningMenu() {
        // Idling first lets the ball be laid out before it is touched.
        ShadowLooper.idleMainLooper();
        FloatBall ball = find(FloatBall.class);
        touch(ball, MotionEvent.ACTION_DOWN, 5, 5);
        // A move of 100 by 200 from the down point drags instead of tapping, stores 100, 200 as
        // the ball's place and opens no menu.
        touch(ball, MotionEvent.ACTION_MOVE, 105, 205);
        touch(ball, MotionEvent.ACTION_UP, 105, 205);
        assertEquals(100, SdkDataStore.getFwLastX());
        assertEquals(200, SdkDataStore.getFwLastY());
        assertNull(find(TouchLockView.class));

        // Hiding and showing again places the new ball at the stored position, left 100 and top
        // 200.
        FloatBall.hide();
        assertNull(find(FloatBall.class));
        FloatBall.show(activity);
        ShadowLooper.idleMainLooper();
        assertEquals(100, find(FloatBall.class).getLeft());
        assertEquals(200, find(FloatBall.class).getTop());
    }

    @Test
    public void eachItemKindOpensItsPage() {
        ViewGroup rows = openMenu();
        tapRow(rows, 0);
        // Row 0 opens a MessageDialog whose content holds a WebView; only the start of the loaded
        // URL is checked.
        MessageDialog web = (MessageDialog) ShadowDialog.getLatestDialog();
        WebView page = (WebView) ((ViewGroup) web.findViewById(id("hmw_msg_content_fl"))).getChildAt(0);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://h5.test/gift"));

        // Row 1 opens ServiceContactInfo, with the qq value shown as "QQ: 456".
        tapRow(rows, 1);
        Dialog service = ShadowDialog.getLatestDialog();
        assertTrue(service instanceof ServiceContactInfo);
        assertEquals("QQ: 456", ((TextView) service.findViewById(id("hmw_kf_qq_tv"))).getText().toString());

        tapRow(rows, 2);
        Intent forum = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, forum.getAction());
        assertEquals("https://forum.test/", forum.getDataString());
        tapRow(rows, 3);
        assertEquals("fb://page/flpage", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    private void answerLogout(boolean confirm) {
        ViewGroup rows = openMenu();
        // The logout row is always last; it asks in an AskDialog, and either answer must close
        // that dialog.
        tapRow(rows, rows.getChildCount() - 1);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof AskDialog);
        ask.findViewById(id(confirm ? "hmw_confirm_btn" : "hmw_cancel_btn")).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(ask.isShowing());
    }

    @Test
    public void logoutConfirmLogsOutAndPostsEvent() {
        // Confirming posts one LogoutEvent, clears the user, calls the game's callback once and
        // removes the ball.
        answerLogout(true);
        assertEquals(1, logouts.size());
        assertNull(SdkDataStore.getCurrentUser());
        assertEquals(1, gameLogouts);
        assertNull(find(FloatBall.class));
    }

    @Test
    public void logoutCancelKeepsUser() {
        // Cancelling posts nothing, keeps the user and the ball and leaves the game's callback
        // uncalled.
        answerLogout(false);
        assertTrue(logouts.isEmpty());
        assertNotNull(SdkDataStore.getCurrentUser());
        assertEquals(0, gameLogouts);
        assertNotNull(find(FloatBall.class));
    }
}
