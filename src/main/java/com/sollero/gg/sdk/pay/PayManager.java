/*
 * Starts a Google Play purchase for an in-game order. pay() sends a PayRequestParams request for
 * the current user with pay type "google". On success, the server's productid and uuid go to
 * GoogleBilling.launchPurchase. Failures are posted to the EventBus as PayEvents.failure: code
 * 10001 for a server error, 10002 for other errors and 10004 for an unreadable reply. The
 * GoogleBilling instance is static and is replaced by each new PayManager, so the static
 * queryGooglePurchases and every instance use the one created last.
 */
package com.sollero.gg.sdk.pay;

import android.app.Activity;
import android.content.Context;

import com.sollero.gg.net.params.PayRequestParams;
import com.sollero.gg.open.HmsPayBean;
import com.sollero.gg.sdk.SdkContext;
import com.sollero.gg.sdk.SdkDataStore;
import com.sollero.gg.sdk.pay.google.GoogleBilling;
import com.sollero.gg.x.HttpClient;
import com.sollero.gg.xbus.EventBus;

import callback.DownloadCallbacks.DownloadException;
import callback.DownloadCallbacks.ResponseCallback;
import response.HttpResponse;
import app.server.ServerException;
import event.PayEvents;

import org.json.JSONException;
import org.json.JSONObject;

    public class PayManager {
        private static final String TAG = "TPay";

        public static final String GOOGLE_PAY_TYPE = "google";

        /**
         * Null until the first PayManager is constructed; queryGooglePurchases dereferences it
         * without a check.
         */
        private static GoogleBilling googlePay;

        private Context context;
        /**
         * Set by pay and read later in handlePayResult, so the purchase launches on the activity
         * passed to the most recent pay call.
         */
        private Activity activity;

        public PayManager(Activity activity){
            // The activity also serves as the context; the activity field stays null until pay
            // runs.
            this.context = activity;
            googlePay = new GoogleBilling(activity);
        }

        public static void logDebug(String msg) {
            SdkContext.logger.e(TAG + " --> " + msg);
        }

        /**
         * The activity argument is unused; setup runs on the shared GoogleBilling instance.
         */
        public void queryGooglePay(Activity activity) {
            googlePay.startSetup();
        }

        public static void queryGooglePurchases(Activity activity) {
            googlePay.queryPurchases();
        }

        public void pay(Activity activity, HmsPayBean payBean) {
            this.activity = activity;
            PayRequestParams request = new PayRequestParams(payBean,
                    SdkDataStore.getCurrentUser(), GOOGLE_PAY_TYPE);

            // Cancellation and completion post nothing, so only onError and onSuccess lead to an
            // event or a purchase.
            HttpClient.getInstance().request(request, new ResponseCallback<HttpResponse>() {
                @Override
                public void onFinished() {

                }

                @Override
                public void onError(Throwable e, boolean isOnCallback) {
                    reportError(e);
                }

                @Override
                public void onCancelled(DownloadException te) {

                }

                @Override
                public void onSuccess(final HttpResponse response) {
                    handlePayResult(response);
                }
            });
        }

        private void reportError(Throwable e) {
            // A ServerException carries the server's own message; for any other Throwable,
            // getMessage is reported, and it may be null.
            if (e instanceof ServerException){
                EventBus.getInstance().post(PayEvents.failure(10001, ((ServerException) e).getServerMsg()));
            } else {
                EventBus.getInstance().post(PayEvents.failure(10002, e.getMessage()));
            }
        }

        private void handlePayResult(HttpResponse response){
            try {
                // Example: a data string {"productid":"gem_100","uuid":"A1"} launches product
                // gem_100 with order number A1. A missing key or non-JSON text throws
                // JSONException and posts code 10004.
                JSONObject jsonData = new JSONObject(response.data);
                String productID = jsonData.getString("productid");
                String orderNo = jsonData.getString("uuid");

                PayManager.googlePay.launchPurchase(activity, productID, orderNo);
            } catch (JSONException e) {
                e.printStackTrace();
                EventBus.getInstance().post(PayEvents.failure(10004, "SPay parser data error."));
            }
        }

        public void release() {
            // Destroys the shared billing client but leaves the static reference set, which
            // affects every PayManager instance.
            if (googlePay != null) {
                googlePay.destroy();
            }
        }
    }
