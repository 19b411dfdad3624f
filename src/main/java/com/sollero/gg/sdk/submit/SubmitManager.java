/*
 * Reports game events to a backend through HttpClient and repeats some of them as Adjust events,
 * posting a success or failure BusEvent on the shared EventBus after most replies. A single lazily
 * created instance holds the one notice dialog that submit replies may show. submit sends role
 * data, and depending on the reply JSON it may open a store page or show a notice.
 * submitThirdParty and trackPayEvent send a ThirdPartyRequest and fire Adjust events only when the
 * reply carries push "1". The purchase events read revenue from SdkDataStore, so a caller must
 * store it before they run, as TrackSender does.
 */
package com.sollero.gg.sdk.submit;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.facebook.appevents.AppEventsLogger;
import com.sollero.gg.HmsConstants;
import com.sollero.gg.net.params.SubmitRequest;
import com.sollero.gg.net.params.ThirdPartyRequest;
import com.sollero.gg.net.params.UrlParams;
import com.sollero.gg.sdk.SdkContext;
import com.sollero.gg.sdk.SdkDataStore;
import com.sollero.gg.sdk.dialog.NoticeDialog;
import com.sollero.gg.x.HttpClient;
import com.sollero.gg.x.utils.ConfigUtils;
import com.sollero.gg.xbus.EventBus;

import callback.DownloadCallbacks;
import response.HttpResponse;
import event.BusEvent;

import java.math.BigDecimal;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitManager {
    /**
     * Holds the notice currently on screen, so that a later submit reply can close it before it
     * shows its own; only submit's success callback sets it.
     */
    private  NoticeDialog dialog;

    private AdjustEvent adjustEvent;
    private AppEventsLogger facebookLogger;

    private SubmitManager() {
    }

    /**
     * The holder class is loaded on the first call only, so the instance is created lazily, and
     * JVM class initialization creates it exactly once.
     */
    public static SubmitManager getInstance() {
        return InstanceHolder.getInstance();
    }

    private static class InstanceHolder {
        private final static SubmitManager instance = new SubmitManager();

        static SubmitManager getInstance() {
            return instance;
        }
    }

    /**
     * 下单请求
     */
    private void trackOrderEvent() {
        AdjustEvent event = new AdjustEvent("");
        event.setOrderId(SdkDataStore.getDeviceId());
        Adjust.trackEvent(event);
    }



    /**
     * 注册事件
     */
    public void trackRegisterEvent() {
        // When the config value comes back null or empty, TextUtils.isEmpty makes the placeholder
        // literal the token, so the event is still sent.
        String adjustRegToken = ConfigUtils.getString("ADJUST_REG_TOKEN");
        String token = TextUtils.isEmpty(adjustRegToken) ? "your_reg_event_token" : adjustRegToken;
        AdjustEvent event = new AdjustEvent(token);
        Log.e("TAG", "logRegEvent: 上报Adjust 注册事件 ");
        // The role ID is attached as a callback parameter only when it is non-empty, so events
        // sent before a role exists carry no such parameter.
        if (!TextUtils.isEmpty(SdkDataStore.getRoleId())){
            event.addCallbackParameter("sdk_google_ads_account_id", SdkDataStore.getRoleId());
        }
        Adjust.trackEvent(event);
    }

    /**
     * 创角事件
     */
    public void trackCreateRoleEvent() {
        // Uses the same token fallback as trackRegisterEvent, with its own config key and
        // placeholder.
        String adjustRegToken = ConfigUtils.getString("ADJUST_ROLE_CREATE_TOKEN");
        String token = TextUtils.isEmpty(adjustRegToken) ? "your_role_create_event_token" : adjustRegToken;
        AdjustEvent event = new AdjustEvent(token);
        Log.e("TAG", "logRegEvent: 上报Adjust 创角事件 ");
        if (!TextUtils.isEmpty(SdkDataStore.getRoleId())){
            event.addCallbackParameter("sdk_google_ads_account_id", SdkDataStore.getRoleId());
        }
        Adjust.trackEvent(event);
    }


    public void submit(HmsSubmitData data) {

        // Objects.equals allows a null submit type without throwing. Only the create type fires
        // the Adjust role event, and it fires before the request whatever the server replies.
        if (Objects.equals(data.getSubmitType(), HmsConstants.SUBMIT_TYPE_CREATE)) {
            trackCreateRoleEvent();
        }


        SubmitRequest request = new SubmitRequest(data);
        HttpClient.getInstance().request(request, new DownloadCallbacks.ResponseCallback<HttpResponse>() {

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(HttpResponse response) {
                String s = response.data;
                try {
                    // A body that is not a JSON object throws JSONException, which skips both the
                    // store and the notice handling and falls through to the code check below.
                    JSONObject jsonObject = new JSONObject(s);
                    // When the reply names a package, the store app's details page for it is
                    // opened; if no activity handles the market scheme, the web store page is
                    // opened instead.
                    if (jsonObject.has("pkg")){
                        String packageName = jsonObject.getString("pkg");
                        try {
                            SdkContext.getContext().startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + packageName)));
                        } catch (ActivityNotFoundException anfe) {
                            SdkContext.getContext().startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                        }
                    }


                    System.out.println("data =" + s);
                    if (jsonObject.has("nurl")) {
                        String nurl = jsonObject.getString("nurl");
                        // The notice is shown only when UrlParams.resolve gives a non-empty value
                        // for nurl, and the dialog receives the raw nurl, not the resolved value.
                        if (!TextUtils.isEmpty(UrlParams.resolve(nurl, true))) {
                            // Any dialog still showing from an earlier reply is closed first, so
                            // the field only ever refers to one notice.
                            if (dialog != null && dialog.isShowing()){
                                dialog.dismiss();
                            }
                            dialog = null;
                            dialog = new NoticeDialog(SdkContext.getContext(), nurl, new NoticeDialog.DismissListener() {
                                @Override
                                public void onDismissed() {

                                }
                            });
                            dialog.show();
                            // Returning here skips the EventBus posts below, so a reply that shows
                            // a notice reports neither success nor failure.
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Code 0 posts failure 10001. Every other code posts success, including codes
                // other than 1.
                if (response.code == 0) {
                    EventBus.getInstance().post(BusEvent.failure(10001, "result data is null."));
                    return;
                }
                EventBus.getInstance().post(BusEvent.success());

            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // Errors post failure code 2. onFinished and onCancelled post nothing, so a
                // cancelled request leaves listeners without a result.
                EventBus.getInstance().post(BusEvent.failure(2, "submit fail"));
            }

            @Override
            public void onCancelled(DownloadCallbacks.DownloadException e) {

            }
        });
    }


    public void trackPurchaseEvent() {
        // The stored string is parsed exactly, for example "4.99" is sent as 4.99 USD. A
        // non-numeric string throws NumberFormatException, which submitThirdParty catches but a
        // direct caller must handle.
        BigDecimal revenue = new BigDecimal(SdkDataStore.getRevenue());

        String adjustPurchaseToken = ConfigUtils.getString("ADJUST_PURCHASE_TOKEN");
        String token = TextUtils.isEmpty(adjustPurchaseToken) ? "your_purchase_event_token" : adjustPurchaseToken;
        AdjustEvent event = new AdjustEvent(token);
        Log.e("TAG", "logPurchasedEvent: 上报Adjust 付费事件");
        event.setRevenue(revenue.doubleValue(), "USD");
        if (!TextUtils.isEmpty(SdkDataStore.getRoleId())){
            event.addCallbackParameter("sdk_google_ads_account_id", SdkDataStore.getRoleId());
        }
        Adjust.trackEvent(event);
    }

    /**
     * 激活/注册/登录/支付 追踪
     */
    public void submitThirdParty(String action,String data) {
        // The action goes to the ThirdPartyRequest constructor, and the caller's data string is
        // added as the body parameter named data.
        ThirdPartyRequest request = new ThirdPartyRequest(action);
        request.addBodyParameter("data", data);
        HttpClient.getInstance().request(request, new DownloadCallbacks.ResponseCallback<HttpResponse>() {
            @Override
            public void onSuccess(HttpResponse response) {
                // Code 0 fails with 10001 and stops here. Code 1 is parsed for the push flag. Any
                // other code posts success without firing an Adjust event.
                if (response.code == 0) {
                    EventBus.getInstance().post(BusEvent.failure(10001, "result data is null."));
                    return;
                }
                String data = response.data;
                if (response.code == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // optString turns both the string "1" and the number 1 into "1" and gives
                        // an empty string when push is absent, so only those values fire events.
                        if ("1".equals(jsonObject.optString("push"))) {
                            // Login only logs, registration fires the register event, and payment
                            // fires the purchase event with the revenue already in SdkDataStore.
                            // Activation and any other action fire nothing.
                            if (action.equals(HmsConstants.SUBMIT_TYPE_LOGIN)) {
                                Log.e("TAG", "onSuccess:doRdSubmit->登录事件 ");
                            } else if (action.equals(HmsConstants.SUBMIT_TYPE_REG)) {
                                trackRegisterEvent();
                                Log.e("TAG", "onSuccess:doRdSubmit->注册事件 ");
                            } else if (action.equals(HmsConstants.SUBMIT_TYPE_PAY)) {
                                Log.e("TAG", "onSuccess:doRdSubmit->支付事件 ");
                                trackPurchaseEvent();
                            } else if (action.equals(HmsConstants.SUBMIT_TYPE_ACTIVE)) {
                                // activation reports no Adjust event
                            }
                        }
                    } catch (JSONException | NumberFormatException e) {
                        // A bad JSON body or an unparsable revenue string is only printed, and
                        // success is still posted below.
                        e.printStackTrace();
                    }
                }
                // Success is posted for code 1 whether or not an Adjust event was fired.
                EventBus.getInstance().post(BusEvent.success());
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                EventBus.getInstance().post(BusEvent.failure(2, "third-party submit fail"));
            }

            @Override
            public void onCancelled(DownloadCallbacks.DownloadException e) {

            }
        });
    }

    /**
     * Follows submitThirdParty's flow for the pay action, but sends no data parameter and builds
     * its Adjust event here with the ADJUST_PAY_TOKEN key instead of the purchase token.
     */
    public void trackPayEvent() {
        ThirdPartyRequest request = new ThirdPartyRequest(HmsConstants.SUBMIT_TYPE_PAY);
        HttpClient.getInstance().request(request, new DownloadCallbacks.ResponseCallback<HttpResponse>() {
            @Override
            public void onSuccess(HttpResponse response) {
                if (response.code == 0) {
                    EventBus.getInstance().post(BusEvent.failure(10001, "result data is null."));
                    return;
                }
                String data = response.data;
                if (response.code == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        if ("1".equals(jsonObject.optString("push"))) {
                            // Parses the revenue as trackPurchaseEvent does, but here a
                            // NumberFormatException falls into the catch below, so success is
                            // still posted.
                            BigDecimal revenue = new BigDecimal(SdkDataStore.getRevenue());
                            String adjustPayToken = ConfigUtils.getString("ADJUST_PAY_TOKEN");
                            String token = TextUtils.isEmpty(adjustPayToken) ? "your_pay_event_token" : adjustPayToken;
                            AdjustEvent event = new AdjustEvent(token);
                            event.setRevenue(revenue.doubleValue(), "USD");
                            if (!TextUtils.isEmpty(SdkDataStore.getRoleId())) {
                                event.addCallbackParameter("sdk_google_ads_account_id", SdkDataStore.getRoleId());
                            }
                            Adjust.trackEvent(event);

                        }
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                EventBus.getInstance().post(BusEvent.success());
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                EventBus.getInstance().post(BusEvent.failure(2, "third-party submit fail"));
            }

            @Override
            public void onCancelled(DownloadCallbacks.DownloadException e) {

            }
        });

    }

}
