/*
 * Asks a backend for payment data and hands it to SubmitManager, retrying after errors. Each start
 * call creates a new sender with its own retry counter and main-looper Handler. A successful reply
 * first saves its revenue in SdkDataStore, so the purchase event that submitThirdParty may fire
 * sees it, and then clears the handler so no retry is scheduled. Each error counts toward
 * RetryPolicy's limit, and while under it the request is sent again 20 seconds later on the main
 * thread.
 */
package com.sollero.gg.sdk.track;

import android.os.Handler;
import android.os.Looper;

import com.sollero.gg.HmsConstants;
import com.sollero.gg.net.params.TrackRequest;
import com.sollero.gg.sdk.SdkContext;
import com.sollero.gg.sdk.SdkDataStore;
import com.sollero.gg.sdk.submit.SubmitManager;
import com.sollero.gg.x.HttpClient;

import app.server.ServerException;
import callback.DownloadCallbacks;
import response.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackSender {

    private int retryCount = 0;
    /**
     * Created on the main looper, so retries run on the main thread. It is set to null once the
     * sender is finished, which stops any later retry from being scheduled.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private TrackSender() {}

    public static void start(String serverAddress) {
        TrackSender trackSender = new TrackSender();
        trackSender.sendTrack(serverAddress);
    }

    private void sendTrack(String address) {
        // The address is only checked here and carried to later attempts; TrackRequest is built
        // without it. A null address drops pending retries and ends the sender.
        if (address == null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
            return;
        }
        TrackRequest trackRequest = new TrackRequest();
        // Each attempt gets a new TrackRequest and a new callback, but the callback shares this
        // sender, so the retry count carries over between attempts.
        HttpClient.getInstance().request(trackRequest, new TrackCallback(this, address));
    }

    static class TrackCallback implements DownloadCallbacks.ResponseCallback<HttpResponse> {
        private final TrackSender sender;
        private final String address;

        TrackCallback(TrackSender sender, String address) {
            this.sender = sender;
            this.address = address;
        }

        @Override
        public void onFinished() {}

        @Override
        public void onSuccess(HttpResponse response) {
            try {
                JSONObject jsonObject = new JSONObject(response.data);
                // Both keys are required. If either is missing, getString throws, the error is
                // only printed, and no retry follows, because onSuccess never counts toward
                // retries.
                String revenue = jsonObject.getString("vbk_fopgu");
                String thirdPartyData = jsonObject.getString("htje_sb");
                SdkDataStore.setRevenue(revenue);
                SubmitManager.getInstance().submitThirdParty(HmsConstants.SUBMIT_TYPE_PAY, thirdPartyData);
                sender.handler.removeCallbacksAndMessages(null);
                sender.handler = null;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable throwable, boolean isOnCallback) {
            if (throwable instanceof ServerException) {
                SdkContext.sdkListener.onFailure(throwable.getMessage());
            }
            // The count rises before the check. With the default limit of 3, errors one and two
            // each schedule a retry and the third stops, so there are at most three requests in
            // all.
            sender.retryCount++;
            if (RetryPolicy.shouldRetry(sender.retryCount)) {
                if (sender.handler != null) {
                    sender.handler.postDelayed(new RetryTask(this), 20000L);
                }
            } else {
                sender.handler.removeCallbacksAndMessages(null);
                sender.handler = null;
            }
        }

        @Override
        public void onCancelled(DownloadCallbacks.DownloadException exception) {

        }

        static class RetryTask implements Runnable {
            private final TrackCallback callback;

            RetryTask(TrackCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                callback.sender.sendTrack(callback.address);
            }
        }
    }

}
