/*
 * Walks the game's payHms through PayChooseDialog to Google billing or the web pay page, with the
 * SDK server recording each request. setUp starts the server, initialises the SDK with answers
 * collecting the callback results and logs in user u1; pay() calls payHms and returns the latest
 * dialog. Results are checked against answers ("code message" strings), server request counts
 * through TestUtil.sent and BillingClient.consumed. The last two tests call GoogleBilling
 * directly, with this test registered for its PayEvents.
 */
package com.sollero.gg.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.TestUtil.sent;
import static testutil.TestUtil.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.cocos.game.AppActivity;
import com.cocos.lib.JsbBridgeWrapper;
import com.sollero.gg.HmsApp;
import com.sollero.gg.HmsConstants;
import com.sollero.gg.HmsSDK;
import com.sollero.gg.open.HmsPayBean;
import com.sollero.gg.sdk.SdkDataStore;
import com.sollero.gg.sdk.pay.google.GoogleBilling;
import com.sollero.gg.sdk.user.UserInfo;
import com.sollero.gg.sdk.user.login.AgreementDialog;
import com.sollero.gg.x.utils.base.ResUtils;
import com.sollero.gg.xbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import annotation.Subscribe;
import event.PayEvents;

import sdkserver.SdkServer;
import testutil.TestUtil;

/** The game's payHms through the choice dialog, Google billing (stand-in) and the web page. */
@RunWith(RobolectricTestRunner.class)
public class PayFlowTest {
    private Activity activity;
    /**
     * Each result arrives as "code message", such as "10001 goodsId is required", or "ok ..." on
     * success.
     */
    private final TestUtil.Answers answers = new TestUtil.Answers();
    /**
     * Filled only after connectedBilling registers this test on the EventBus.
     */
    private final List<PayEvents> payEvents = new ArrayList<>();

    @Subscribe
    public void onPayEvent(PayEvents event) {
        payEvents.add(event);
    }

    @Before
    public void setUp() {
        SdkServer.start();
        activity = TestUtil.initSdk(answers); // init answered, billing connected
        SdkDataStore.setCurrentUser(UserInfo.fromJson(
                "{\"userId\":\"u1\",\"userName\":\"ann\",\"accountId\":\"9\",\"token\":\"t1\"}"));
    }

    @After
    public void tearDown() {
        EventBus.getInstance().unregister(this);
        SdkServer.stop();
    }

    private static HmsPayBean bean(String goodsId) {
        // Every field is set except the goods id, which varies; a null id makes the server reject
        // the order.
        return new HmsPayBean.PayBuilder().payOrderId("g-1").payMoney(4.99f).payGoodsId(goodsId)
                .payOrderName("60 gems").payRoleId("r1").payServerId("s1").build();
    }

    private Dialog pay(HmsPayBean bean) {
        HmsSDK.getInstance().payHms(activity, bean, answers);
        // Idling lets the choice dialog show before the latest dialog is read.
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void payWithoutUserFails() {
        // With no user, no choice dialog may show and the answer is 10005.
        SdkDataStore.clearCurrentUser();
        Dialog dialog = pay(bean("gem_60"));
        assertFalse(dialog instanceof PayChooseDialog && dialog.isShowing());
        assertEquals("10005 SDK not login.", answers.get(0));
    }

    @Test
    public void unpaidStoreAnswersCancel() {
        // Counted before paying, so only consumptions from this flow are compared.
        int consumed = BillingClient.consumed.size();
        // No purchase is approved, so the store cancels: the order reaches the server, but nothing
        // is verified or consumed.
        view(pay(bean("gem_60")), "mt_ova_googlepay_ll").performClick();
        TestUtil.waitFor(() -> !answers.isEmpty());
        assertEquals("10003 User canceled the purchase", answers.get(0));
        assertTrue(sent("pay/order") > 0);
        assertEquals(0, sent("pay/google/verify"));
        assertEquals(consumed, BillingClient.consumed.size());
    }

    @Test
    public void paidPurchaseIsVerifiedConsumedAndReported() {
        int consumed = BillingClient.consumed.size();
        // With the next purchase approved, the order carries the goods id, is verified, and
        // exactly one purchase is consumed.
        BillingClient.approveNextPurchase();
        view(pay(bean("gem_60")), "mt_ova_googlepay_ll").performClick();
        TestUtil.waitFor(() -> !answers.isEmpty());
        assertEquals("ok pay success, enjoy the game!", answers.get(0));
        assertTrue(SdkServer.received.stream().anyMatch(r -> r.startsWith("pay/order ") && r.contains("goodsId=gem_60")));
        assertTrue(sent("pay/google/verify") > 0);
        assertEquals(consumed + 1, BillingClient.consumed.size());
    }

    @Test
    public void webChoiceOpensPayPageAndCloseReportsClosed() {
        // The web row starts PayWebActivity with a webUrl extra equal to the platform config's pay
        // URL.
        view(pay(bean("gem_60")), "mt_ova_mycard_ll").performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayWebActivity.class.getName(), started.getComponent().getClassName());
        String url = HmsApp.getPlatformConfig().getWebPayUrl();
        assertEquals(url, started.getStringExtra("webUrl"));

        // Built from the same intent, the page loads that URL and exposes the JavaScript interface
        // named WEB_NAME; closing finishes it, and after destroy and idling the game gets code 0
        // with a message.
        ActivityController<PayWebActivity> web = Robolectric.buildActivity(PayWebActivity.class, started).setup();
        assertEquals(url, shadowOf(web.get().webViewHelper.getWebView()).getLastLoadedUrl());
        assertNotNull(shadowOf(web.get().webViewHelper.getWebView()).getJavascriptInterface(HmsConstants.WEB_NAME));
        web.get().findViewById(ResUtils.getId("tn_close_btn", activity)).performClick();
        assertTrue(web.get().isFinishing());
        web.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        assertEquals("0 支付状态未知，请游戏端按需发货", answers.get(0));
    }

    @Test
    public void uncheckedAgreementOpensAgreementInsteadOfPaying() {
        Dialog choice = pay(bean("gem_60"));
        ((CheckBox) view(choice, "tn_ova_agree_checkbox_pay")).setChecked(false);
        view(choice, "mt_ova_googlepay_ll").performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AgreementDialog);
        assertTrue(choice instanceof PayChooseDialog && choice.isShowing());
        assertTrue(answers.isEmpty());
    }

    @Test
    public void serverRejectionFailsWith10001AndServerMessage() {
        // A null goods id is refused by the server, and the answer is 10001 with the server's own
        // message.
        view(pay(bean(null)), "mt_ova_googlepay_ll").performClick();
        TestUtil.waitFor(() -> !answers.isEmpty());
        assertEquals("10001 goodsId is required", answers.get(0));
    }

    @Test
    public void scriptPaySendsRoleLevelAndServerId() {
        // The script path: after the activity reports sdkinit and a user is set, a clickPay JSON
        // leads to the choice dialog, and the order request must carry roleLevel 25 and serverId
        // s9.
        Activity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        TestUtil.waitFor(() -> SdkServer.received.stream().anyMatch(r -> r.contains("step=sdkinit")));
        SdkDataStore.setCurrentUser(UserInfo.fromJson("{\"userId\":\"u1\",\"userName\":\"ann\",\"accountId\":\"9\",\"token\":\"t1\"}"));
        JsbBridgeWrapper.getInstance().dispatchEventToNative("clickPay", "{\"gameOrderNo\":\"g-2\",\"rmb\":\"4.99\","
                + "\"fpid\":\"gem_60\",\"productName\":\"60 gems\",\"extension\":\"\",\"roleId\":\"r7\","
                + "\"roleName\":\"Hero\",\"roleLevel\":\"25\",\"serverId\":\"s9\",\"serverName\":\"North\"}");
        ShadowLooper.idleMainLooper();
        view(ShadowDialog.getLatestDialog(), "mt_ova_googlepay_ll").performClick();
        TestUtil.waitFor(() -> sent("pay/order") > 0);
        String order = SdkServer.received.stream().filter(r -> r.startsWith("pay/order ")).findFirst().get();
        assertTrue(order, order.contains("roleLevel=25") && order.contains("serverId=s9"));
        game.finish();
    }

    /** A GoogleBilling with its store connected and this test listening for its pay events. */
    private GoogleBilling connectedBilling() {
        // startSetup connects the store and idling lets its callback run; the test registers for
        // pay events only after that.
        GoogleBilling billing = new GoogleBilling(activity);
        billing.startSetup();
        ShadowLooper.idleMainLooper();
        EventBus.getInstance().register(this);
        return billing;
    }

    @Test
    public void storeErrorDuringPurchaseFails() {
        GoogleBilling billing = connectedBilling();
        // Marked as purchasing by reflection, so a DEVELOPER_ERROR result with no purchases must
        // post a failure event with code 10005.
        ReflectionHelpers.setField(billing, "purchasing", true);
        billing.onPurchasesUpdated(ReflectionHelpers.callConstructor(BillingResult.class,
                ReflectionHelpers.ClassParameter.from(int.class, BillingClient.BillingResponseCode.DEVELOPER_ERROR),
                ReflectionHelpers.ClassParameter.from(String.class, "bad product")), null);
        ShadowLooper.idleMainLooper();
        assertTrue(payEvents.stream().anyMatch(e -> e.getType() == PayEvents.FAILURE && e.getCode() == 10005));
    }

    @Test
    public void pendingPurchaseIsNotDelivered() throws Exception {
        GoogleBilling billing = connectedBilling();
        // Two purchases go through processPurchases by reflection; once paid-1 reaches the server,
        // wait-1 must not have been sent.
        List<Purchase> found = List.of(
                new Purchase("{\"purchaseToken\":\"wait-1\",\"purchaseState\":4,\"obfuscatedAccountId\":\"o1\"}", "s"),
                new Purchase("{\"purchaseToken\":\"paid-1\",\"purchaseState\":0,\"obfuscatedAccountId\":\"o2\"}", "s"));
        ReflectionHelpers.callInstanceMethod(billing, "processPurchases",
                ReflectionHelpers.ClassParameter.from(List.class, found));
        TestUtil.waitFor(() -> SdkServer.received.stream().anyMatch(r -> r.contains("paid-1")));
        assertFalse(SdkServer.received.stream().anyMatch(r -> r.contains("wait-1")));
    }
}
