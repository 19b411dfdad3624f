/*
 * Runs in-app purchases through the Play Billing client and sends each paid purchase either to a
 * server for verification or straight to consumption, reporting outcomes as pay events on the
 * event bus. startSetup must run first: it builds the client and connects, and a successful
 * connection triggers a query of owned purchases. launchPurchase looks up one product and opens
 * the purchase screen. The result returns through onPurchasesUpdated, which re-queries owned
 * purchases rather than reading its own list. The purchasing flag is set by launchPurchase and
 * cleared by each posted event, and it decides whether server success and server-rejection
 * outcomes are reported.
 */
package com.sollero.gg.sdk.pay.google;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.server.ServerException;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.sollero.gg.net.params.VerifyPurchaseParams;
import com.sollero.gg.sdk.SdkDataStore;
import com.sollero.gg.sdk.pay.PayManager;
import com.sollero.gg.x.HttpClient;
import com.sollero.gg.x.utils.DebugLog;
import com.sollero.gg.xbus.EventBus;

import callback.DownloadCallbacks;
import response.HttpResponse;
import event.PayEvents;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GoogleBilling implements PurchasesUpdatedListener, BillingClientStateListener {

    private static final String logPrefix = "google billing : ";
    /**
     * Supplies the application context when the client is built and hosts the purchase screen.
     */
    private Activity activity;
    private BillingClient billingClient;
    /**
     * True from launchPurchase until postError or postPayResult runs. While it is false, purchases
     * found by a query are still verified and consumed, but they raise no success event.
     */
    private boolean purchasing = false;

    public GoogleBilling(Activity activity) {
        this.activity = activity;
    }

    private static void log(String msg) {
        PayManager.logDebug(logPrefix + msg);
    }

    public void destroy() {
        // Before the first startSetup there is nothing to end. The field is not cleared
        // afterwards, so the ended client stays referenced until startSetup replaces it.
        if (billingClient == null) return;
        log("destroy");
        // A closed client cannot reconnect, so startSetup builds a new one. A connection that is
        // still being set up is ended too.
        log("BillingClient can only be used once -- closing connection");
        billingClient.endConnection();
    }

    /**
     * Asks for owned one-time products. The answer goes to onQueryPurchases on a billing callback,
     * so this method returns before any purchase is processed. It does nothing until startSetup
     * has created a client.
     */
    public void queryPurchases() {
        if (billingClient == null) return;
        if (!billingClient.isReady()) {
            log("queryPurchases: BillingClient is not ready");
        }
        log("queryInAppPurchases");
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build(), this::onQueryPurchases);
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        log("onBillingSetupFinished: " + responseCode + " " + debugMessage);
        // Only a successful connection scans for owned purchases, which lets purchases still
        // unconsumed from earlier be verified and consumed now.
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            queryPurchases();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // No reconnect is attempted here; a new startSetup call builds a fresh client.
        log("onBillingServiceDisconnected");
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        log("onPurchasesUpdated: \nresponseCode --> " + responseCode + "\ndebugMessage --> " + debugMessage);
        if (SdkDataStore.isForceUpdate()) {
            DebugLog.d("onPurchasesUpdated: \n" + "responseCode --> " + responseCode + "\ndebugMessage --> " + debugMessage);
        }
        // Maps the billing result to pay events. A cancel posts 10003. Already-owned (with a fixed
        // text), developer error and every other non-OK code post 10005, the last two with the
        // result's debug message. Each posted error also clears purchasing.
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                // An OK result with no list is only logged, so no event is posted and purchasing
                // stays set.
                if (purchases == null) {
                    log("onPurchasesUpdated: null purchase list");
                } else {
                    // The delivered list is not used. A fresh query re-reads all owned purchases,
                    // so this purchase and any older unconsumed ones pass through the same
                    // processPurchases path.
                    queryPurchases();
                }
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                log("onPurchasesUpdated: User canceled the purchase");
                postError(10003, "User canceled the purchase");
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                log("onPurchasesUpdated: The user already owns this item");
                postError(10005, "The user already owns this item");
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                log("onPurchasesUpdated: Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The SKU product ID must match and the APK you " +
                        "are using must be signed with release keys."
                );
                postError(10005, debugMessage);
                break;
            default:
                postError(10005, debugMessage);
                break;
        }
    }

    public void startSetup() {
        log("startSetup");
        // A new client is created on every call and stored in the field, after the earlier one is
        // ended. Results arrive through this object's listener methods.
        destroy();
        billingClient = BillingClient.newBuilder(activity.getApplicationContext())
                .setListener(this)
                .enablePendingPurchases()
                .build();
        // startConnection reports to onBillingSetupFinished, which runs the first purchase query.
        if (!billingClient.isReady()) {
            log("BillingClient: Start connection...");
            billingClient.startConnection(this);
        }
    }

    /**
     * Non-OK query results are logged and dropped, so nothing is verified or consumed until the
     * next query.
     */
    private void onQueryPurchases(BillingResult billingResult, List<Purchase> purchases) {
        if (SdkDataStore.isForceUpdate()) {
            DebugLog.d("queryPurchases: result ResponseCode:" + billingResult.getResponseCode());
        }
        log("queryPurchases: result ResponseCode:" + billingResult.getResponseCode());
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            processPurchases(purchases);
        }
    }

    /**
     * prodId must be a one-time product id. ext is attached to the purchase as its account
     * identifier; it comes back on the Purchase and routes it to server verification in
     * processPurchases. The activity parameter is not used: the flow is shown on the constructor's
     * activity.
     */
    public void launchPurchase(Activity activity, final String prodId, final String ext) {
        if (billingClient == null) return;
        log("launchBillingFlow: sku: " + prodId);
        // purchasing is set before the readiness check, and the not-ready error clears it again
        // through postError.
        purchasing = true;
        if (!billingClient.isReady()) {
            log("launchBillingFlow: BillingClient is not ready");
            postError(10005, "BillingClient is not ready");
            return;
        }
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(prodId).setProductType(BillingClient.ProductType.INAPP).build());
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> list) {
                log("launchBillingFlow: BillingResponse " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
                // A failed lookup or an empty list, as for an id unknown to Play, ends the attempt
                // with error 10005.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || list.isEmpty()) {
                    postError(10005, "get sku detail fail.");
                    return;
                }
                // Only one product was requested, so the first entry is the one to buy.
                ProductDetails skuDetails = list.get(0);
                List<BillingFlowParams.ProductDetailsParams> productList = new ArrayList<>();
                productList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(skuDetails).build());
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productList)
                        .setObfuscatedAccountId(ext)
                        .build();
                // The outcome of the purchase screen arrives later in onPurchasesUpdated, not
                // here.
                billingClient.launchBillingFlow(GoogleBilling.this.activity, billingFlowParams);
                if (SdkDataStore.isForceUpdate()) {
                    DebugLog.d(ext);
                }

            }
        });
    }

    /**
     * Handles each purchase on its own. Ones with a non-empty account identifier are sent to the
     * server with their original JSON and signature; the others are consumed at once. A null list
     * is only logged.
     */
    private void processPurchases(List<Purchase> purchases) {
        if (null != purchases) {
            log("processPurchases: " + purchases.size() + " purchase(s)");
            for (Purchase purchase : purchases) {
                // A pending purchase is not paid yet. A later query delivers it once it is.
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;
                if (null != purchase.getAccountIdentifiers() && !TextUtils.isEmpty(purchase.getAccountIdentifiers().getObfuscatedAccountId())) {
                    if (SdkDataStore.isForceUpdate()) {
                        DebugLog.d("processInAppPurchases ObfuscatedAccountId:" + purchase.getAccountIdentifiers().getObfuscatedAccountId());
                    }
                    // Purchases tied to an account are verified and delivered by the server first
                    VerifyPurchaseParams verifyPurchaseParams = new VerifyPurchaseParams(purchase.getOriginalJson(), purchase.getAccountIdentifiers().getObfuscatedAccountId(),
                            purchase.getSignature());
                    HttpClient.getInstance().request(verifyPurchaseParams, new DownloadCallbacks.ResponseCallback<HttpResponse>() {
                        @Override
                        public void onSuccess(HttpResponse data) {
                            if (SdkDataStore.isForceUpdate()) {
                                DebugLog.d("processInAppPurchases GOOGLE_PAY onSuccess");
                            }
                            // data.data is read as the server's JSON text holding the purchase
                            // under the verify key.
                            deliverSuccess(data.data);
                        }

                        @Override
                        public void onCancelled(DownloadCallbacks.DownloadException e) {

                        }

                        @Override
                        public void onError(Throwable t, boolean isOnCallback) {
                            if (SdkDataStore.isForceUpdate()) {
                                DebugLog.d("processInAppPurchases GOOGLE_PAY onError");
                            }
                            deliverFailure(t);
                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                } else {
                    if (SdkDataStore.isForceUpdate()) {
                        DebugLog.d("processInAppPurchases: result processConsumePurchase");
                    }
                    consumePurchase(purchase);
                }
            }
        } else {
            log("processPurchases: with no purchases");
        }
    }

    /**
     * Parses the server payload, consumes the purchase it names and, only during an active
     * launchPurchase, posts the success event. A missing verify key or malformed JSON throws, is
     * caught and logged, and then neither the consume nor the event happens. When several
     * purchases succeed in one query, the first clears purchasing, so only that one posts success.
     */
    private void deliverSuccess(String response) {
        try {
            log("dealDeliverySucc: " + response);
            JSONObject jObject = new JSONObject(response);
            String verify = jObject.getString("verify");
            // Rebuild the purchase from the server's payload so its token can be consumed
            Purchase purchase = new Purchase(verify, "in-app-consume");
            consumePurchase(purchase);
            if (purchasing) {
                postPayResult("pay success, enjoy the game!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            log("dealDeliverySucc: exception --> " + e.toString());
        }
    }

    /**
     * A ServerException means the server answered with an error. During a purchase it posts 10001,
     * and the purchase named in the server's data is still consumed so later queries no longer
     * return it. Any other failure posts 10002 with the throwable's message even when no purchase
     * is in progress. It consumes nothing, so the purchase stays owned and the next query sends it
     * again.
     */
    private void deliverFailure(Throwable t) {
        if (t instanceof ServerException) {
            ServerException se = (ServerException) t;
            log("dealDeliveryFail: MagoServerException --> " + se.getServerData());
            if (purchasing) {
                postError(10001, "Delivery failed, please log in again!");
            }
            try {
                JSONObject jObject = new JSONObject(se.getServerData());
                String verify = jObject.getString("verify");
                Purchase purchase = new Purchase(verify, "in-app-consume");
                consumePurchase(purchase);
            } catch (Exception e) {
                e.printStackTrace();
                log("dealDeliveryFail: exception --> " + e.toString());
            }
        } else {
            log("dealDeliveryFail: Exception --> " + t.toString());
            postError(10002, t.getMessage());
        }
    }

    /**
     * Consuming releases the one-time product so it can be bought again and drops it from later
     * queries. The result is only logged; a failed consume leaves the purchase owned, so the next
     * query processes it again.
     */
    private void consumePurchase(Purchase purchase) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    log("onConsumeResponse succ --> " + s);
                } else {
                    log("onConsumeResponse: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
                }
            }
        };
        billingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * Every error path goes through here, so posting any failure also ends the current purchase
     * attempt.
     */
    private void postError(int errorCode, String message) {
        EventBus.getInstance().post(PayEvents.failure(errorCode, message));
        purchasing = false;
    }

    /**
     * Clears purchasing after posting, so later successful deliveries in the same query post no
     * further success events.
     */
    private void postPayResult(String result) {
        EventBus.getInstance().post(PayEvents.success(result));
        purchasing = false;
    }
}
