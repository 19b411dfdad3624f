// Stand-in for com.android.billingclient.api.BillingClient (Google Play Billing Library): no store
// here, so it connects at once, finds any product that is asked for and holds purchases in memory.
// Every purchase is answered as not paid (user cancelled) unless a test has called approveNextPurchase().
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BillingClient {

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int DEVELOPER_ERROR = 5;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface ProductType {
        String INAPP = "inapp";
    }

    /** Purchases bought and not yet consumed; shared by every client, as the store is. */
    private static final List<Purchase> held = Collections.synchronizedList(new ArrayList<>());
    /** Tokens of the purchases consumed so far, for tests. */
    public static final List<String> consumed = Collections.synchronizedList(new ArrayList<>());
    private static boolean approveNext;

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Lets the next launched purchase go through (paid) instead of being cancelled. */
    public static void approveNextPurchase() {
        approveNext = true;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Connects at once and always reports OK, where the real client binds to the Play Store
     * service, can fail and can later call onBillingServiceDisconnected.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        main.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        ready = false;
    }

    /**
     * Returns details for every product id asked for, whereas the real client returns only
     * products set up for the app in the store.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        List<ProductDetails> found = new ArrayList<>();
        if (ready) {
            for (QueryProductDetailsParams.Product p : params.products) {
                found.add(new ProductDetails(p.productId));
            }
        }
        BillingResult r = ready ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        main.post(() -> l.onProductDetailsResponse(r, found));
    }

    /**
     * No purchase screen is shown; the result is cancelled unless approveNextPurchase was called.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (activity == null) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "launchBillingFlow needs an Activity");
        }
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        }
        if (!approveNext) {
            main.post(() -> listener.onPurchasesUpdated(
                    result(BillingResponseCode.USER_CANCELED, "User canceled"), null));
            return result(BillingResponseCode.OK, "");
        }
        approveNext = false;
        try {
            ProductDetails product = params.products.get(0).productDetails;
            String token = UUID.randomUUID().toString();
            JSONObject json = new JSONObject()
                    .put("orderId", "GPA." + token.substring(0, 8))
                    .put("packageName", context.getPackageName())
                    .put("productId", product.productId)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", token)
                    .put("quantity", 1)
                    .put("acknowledged", false);
            if (params.obfuscatedAccountId != null) {
                json.put("obfuscatedAccountId", params.obfuscatedAccountId);
            }
            Purchase purchase = new Purchase(json.toString(), "stand-in-signature");
            held.add(purchase);
            List<Purchase> list = new ArrayList<>();
            list.add(purchase);
            main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), list));
            return result(BillingResponseCode.OK, "");
        } catch (Exception e) {
            return result(BillingResponseCode.DEVELOPER_ERROR, e.toString());
        }
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        List<Purchase> owned = new ArrayList<>();
        if (ready) {
            synchronized (held) {
                owned.addAll(held);
            }
        }
        BillingResult r = ready ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        main.post(() -> l.onQueryPurchasesResponse(r, owned));
    }

    /**
     * Unlike the real client, consuming does not check that the client is connected.
     */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        boolean found = false;
        synchronized (held) {
            for (Purchase p : held) {
                if (p.getPurchaseToken().equals(params.purchaseToken)) {
                    held.remove(p);
                    found = true;
                    break;
                }
            }
        }
        if (found) {
            consumed.add(params.purchaseToken);
        }
        BillingResult r = found ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "no such purchase");
        main.post(() -> l.onConsumeResponse(r, params.purchaseToken));
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here; the real builder requires this call before build.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }
}
