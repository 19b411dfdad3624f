/*
 * Connects the game's calls to the SDK's parts and turns bus events back into the game's
 * callbacks. initHms registers the instance on EventBus and starts billing, tracking and Facebook
 * sign-in behind a splash. Login runs through LoginDialog, which calls back through LoginCallback;
 * Google and Facebook results arrive as bus events and are filtered by signInType. Pay, report and
 * bind keep the game's callback in a field that the matching result event reads and clears, so a
 * second call before the result replaces the first callback. The static gameActivity is refreshed
 * by many entry points and is used by the handlers.
 */
package com.sollero.gg.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sollero.gg.HmsApp;
import com.sollero.gg.net.params.ThirdPartyLoginParams;
import com.sollero.gg.net.params.TrackRequest;
import com.sollero.gg.open.HmsCallBack;
import com.sollero.gg.open.HmsLogoutCallBack;
import com.sollero.gg.open.HmsPayBean;
import com.sollero.gg.sdk.dialog.ExitDialog;
import com.sollero.gg.sdk.dialog.SplashDialog;
import com.sollero.gg.sdk.dialog.UpdateDialog;
import com.sollero.gg.sdk.floatwindow.FloatBall;
import com.sollero.gg.sdk.flow.pay.PayFlowCallback;
import com.sollero.gg.sdk.pay.PayChooseDialog;
import com.sollero.gg.sdk.pay.PayManager;
import com.sollero.gg.sdk.submit.HmsSubmitData;
import com.sollero.gg.sdk.submit.SubmitManager;
import com.sollero.gg.sdk.track.Tracker;
import com.sollero.gg.sdk.user.UserConfig;
import com.sollero.gg.sdk.user.UserInfo;
import com.sollero.gg.sdk.user.UserListStore;
import com.sollero.gg.sdk.user.UserManager;
import com.sollero.gg.sdk.user.bind.BindManager;
import com.sollero.gg.sdk.user.helper.fb.FbHelper;
import com.sollero.gg.sdk.user.helper.fb.FbLoginEvent;
import com.sollero.gg.sdk.user.helper.google.GoogleHelper;
import com.sollero.gg.sdk.user.helper.google.GoogleLoginEvent;
import com.sollero.gg.sdk.user.login.LoginCallback;
import com.sollero.gg.sdk.user.login.LoginDialog;
import com.sollero.gg.view.common.DialogUtils;
import com.sollero.gg.x.HttpClient;
import com.sollero.gg.x.utils.base.ResUtils;
import com.sollero.gg.xbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import annotation.Subscribe;
import app.sdk.PlatformConfig;
import app.server.ServerException;
import callback.DownloadCallbacks;
import event.BusEvent;
import event.ExitEvent;
import event.LoginCancelEvent;
import event.LogoutEvent;
import event.MessageEvent;
import event.PayEvents;
import event.ResultEvent;
import log.Logger;
import log.LoggerFactory;
import net.ServerConfig;
import response.HttpResponse;

/**
 * The SDK behind HmsSDK. It starts the SDK's parts, keeps the game's callbacks and answers them
 * from the bus events the parts post (login, pay, role reports, binding, exit, logout). A pay,
 * report or bind callback is answered once: the first result event after the call.
 */
public class SdkContext implements LoginCallback, PayFlowCallback {

    /** Told about SDK failures the game has no callback for. */
    public interface SdkListener {
        void onFailure(String msg);
    }

    public static Logger logger = LoggerFactory.getLogger("SdkContext", true);

    /**
     * The default listener only writes the message to the error log. Since the field is static,
     * assigning another listener replaces it for every SdkContext.
     */
    public static SdkListener sdkListener = new SdkListener() {
        @Override
        public void onFailure(String msg) {
            logger.e("sdk failure: " + msg);
        }
    };

    /**
     * Static, so getContext works from code that holds no SdkContext. setContext never clears it,
     * so it keeps the last non-null activity passed in.
     */
    private static Activity gameActivity;

    /**
     * Used by initHms to run the start-up in a later main-thread message.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept for the instance's life and never removed. A callback added twice is called twice on
     * each logout.
     */
    private final List<HmsLogoutCallBack> logoutCallbacks = new ArrayList<>();

    /**
     * Each of these is replaced by the next call of its entry point; the pay, report and bind ones
     * are cleared by their result event.
     */
    private HmsCallBack loginCallback;
    private HmsCallBack payCallback;
    private HmsCallBack submitCallback;
    private HmsCallBack bindCallback;

    private LoginDialog loginDialog;
    private PayManager payManager;
    private BindManager bindManager;
    /**
     * Set by onLoginSuccess and cleared by logout. It does not look at SdkDataStore's current
     * user.
     */
    private boolean loginSuccess = false;
    /** "1" Google or "2" Facebook while a sign-in of the login dialog runs. */
    private String signInType;

    /**
     * @return the game's activity, null before initHms or onCreateHms
     */
    public static Activity getContext() {
        return gameActivity;
    }

    private static void setContext(Activity activity) {
        // A null activity is ignored, so the kept activity is not dropped.
        if (activity != null) {
            gameActivity = activity;
        }
    }

    /**
     * Shows the splash while the SDK's parts start, then answers {"state":"success"} and offers
     * the update named by the settings, if any.
     */
    public void initHms(final Activity activity, String gameCode, final HmsCallBack callBack) {
        setContext(activity);
        // Registering first lets the handlers below receive events posted from here on, including
        // any the parts post while they start.
        EventBus.getInstance().register(this);
        final SplashDialog splash = new SplashDialog(activity, new SplashDialog.DismissListener() {
            @Override
            public void onDismissed() {
                SdkDataStore.setInitialized(true);
                // The game hears {"state":"success"} only from the splash's dismiss listener,
                // after which the update check runs.
                callBack.onSuccess(toJson("state", "success"));
                showUpdateIfNamed(activity);
            }
        });
        splash.show();
        // Posting defers startParts and the dismiss until the current main-thread work, show()
        // included, has returned.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                startParts(activity);
                splash.dismiss();
            }
        });
    }

    private void startParts(Activity activity) {
        // payManager is made here. onGooglePay makes one itself if this has not run yet.
        payManager = new PayManager(activity);
        payManager.queryGooglePay(activity);
        Tracker.track(ServerConfig.BASE_URL);
        int fbScheme = ResUtils.getStringId("hmw_fb_login_protocol_scheme", activity);
        // A zero id is taken to mean no scheme, and Facebook is then left uninitialised.
        if (fbScheme != 0) {
            // Every "fb" in the scheme text is removed before trimming, so "fb12345" is passed as
            // "12345".
            FbHelper.getInstance().init(activity, activity.getString(fbScheme).replace("fb", "").trim(), "");
        }
    }

    private void showUpdateIfNamed(Activity activity) {
        PlatformConfig config = HmsApp.getPlatformConfig();
        // No dialog is shown when there is no config or the update URL is empty. isForceUpdate
        // gives the dialog's force flag, and its dismissal does nothing here.
        if (config != null && !TextUtils.isEmpty(config.getUpdateUrl())) {
            new UpdateDialog(activity, SdkDataStore.isForceUpdate(), config.getUpdateUrl(),
                    config.getUpdateMessage(), new UpdateDialog.DismissCallback() {
                @Override
                public void onDismissed() {
                }
            }).show();
        }
    }

    public String sdkGetConfig(Activity activity) {
        // Gives "{}" when the app holds no SDK config, otherwise that config's toString.
        return HmsApp.getSdkConfig() == null ? "{}" : HmsApp.getSdkConfig().toString();
    }

    public void loginHms(Activity activity, HmsCallBack callBack) {
        setContext(activity);
        loginCallback = callBack;
        // A dialog still showing from an earlier call is closed before the new one is made, so
        // this instance shows one login dialog at a time.
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
        loginDialog = new LoginDialog(activity, this);
        loginDialog.show();
    }

    /**
     * Logs out, hides the floating ball and calls every callback of addLogoutCallbackHms.
     */
    public void logoutHms(Activity activity) {
        logout();
        // Loops over a copy, so a callback that adds another logout callback does not disturb the
        // loop.
        for (HmsLogoutCallBack callBack : new ArrayList<>(logoutCallbacks)) {
            callBack.onSuccess();
        }
    }

    /**
     * Used by switchAccountHms too, which is why the game's logout callbacks are called only in
     * logoutHms.
     */
    private void logout() {
        UserManager.logout(true);
        loginSuccess = false;
        FloatBall.hide();
    }

    public void switchAccountHms(Activity activity, HmsCallBack callBack) {
        logout();
        loginHms(activity, callBack);
    }

    public void addLogoutCallbackHms(HmsLogoutCallBack callBack) {
        if (callBack != null) {
            logoutCallbacks.add(callBack);
        }
    }

    public boolean isLoginSuccess() {
        return loginSuccess;
    }

    /**
     * Shows the payment choice for the signed-in user; without one the callback fails with 10005.
     */
    public void payHms(Activity activity, HmsPayBean payBean, HmsCallBack callBack) {
        setContext(activity);
        UserInfo user = SdkDataStore.getCurrentUser();
        // The check uses SdkDataStore's current user, not loginSuccess. The callback is not kept
        // on this path.
        if (user == null) {
            callBack.onFail(10005, "SDK not login.");
            return;
        }
        // Kept only after the check, so a failed call leaves any earlier pending pay callback in
        // place.
        payCallback = callBack;
        PlatformConfig config = HmsApp.getPlatformConfig();
        String webUrl = config == null ? "" : config.getWebPayUrl();
        // Web pay needs both the switch and a non-empty URL. A missing config gives "" and false.
        boolean webPay = config != null && config.isWebPay();
        // The dialog offers the choice when its openWebPay is true and goes straight to the web
        // page when it is false, which is what the web-pay switch asks for.
        new PayChooseDialog(activity, payBean, user, webUrl, !webPay, this).show();
    }

    @Override
    public void onGooglePay(HmsPayBean payBean) {
        // Covers a purchase started before initHms's start-up made a PayManager; the new one is
        // built on gameActivity.
        if (payManager == null) {
            payManager = new PayManager(gameActivity);
        }
        payManager.pay(gameActivity, payBean);
    }

    /**
     * Runs a bind with BindManager on the bus (and UserConfig.bindEnabled on) until its result.
     */
    public void bindAccountHms(Activity activity, String bindInfo, HmsCallBack callBack) {
        setContext(activity);
        bindCallback = callBack;
        // Any earlier bind manager is unregistered first, so one BindManager at a time hears the
        // bus.
        endBind();
        bindManager = new BindManager(activity);
        // While bindEnabled is on, the sign-in handlers below ignore Google and Facebook results.
        // endBind turns it off again.
        UserConfig.bindEnabled = true;
        EventBus.getInstance().register(bindManager);
        bindManager.bind(activity, bindInfo);
    }

    private void endBind() {
        UserConfig.bindEnabled = false;
        if (bindManager != null) {
            EventBus.getInstance().unregister(bindManager);
            bindManager = null;
        }
    }

    /**
     * Keeps the role id and sends the role report; BusEvent answers the callback.
     */
    public void submitInfoHms(Activity activity, HmsSubmitData data, HmsCallBack callBack) {
        setContext(activity);
        submitCallback = callBack;
        // The role id is stored before sending, so later requests and UrlParams read the new role.
        SdkDataStore.setRoleId(data.getRoleId());
        SubmitManager.getInstance().submit(data);
    }

    /**
     * Sends one step of the game's start (sdkinit, sdkshow, loading1...) as a tracking request.
     */
    public void submitRBIInfoHms(Activity activity, String step, String data) {
        // Failures are only logged. The game gets no answer for these steps.
        HttpClient.getInstance().request(new TrackRequest(step, data),
                new DownloadCallbacks.ResponseCallback<HttpResponse>() {
            @Override
            public void onSuccess(HttpResponse r) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                logger.e("track " + step + " failed: " + ex);
            }

            @Override
            public void onCancelled(DownloadCallbacks.DownloadException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Shows the exit dialog: Exit answers onSuccess, Continue only closes it.
     */
    public void gameExitHms(Activity activity, final HmsCallBack callBack) {
        setContext(activity);
        ExitDialog.show(activity, new ExitDialog.ExitListener() {
            @Override
            public void onContinue() {
            }

            @Override
            public void onExit() {
                // Exit answers with "{}" as data.
                callBack.onSuccess("{}");
            }
        });
    }

    // LoginCallback

    /**
     * The user becomes current, goes first in the saved list and is the last login; the game gets
     * {"token","userId","userName","bindId","bindType"}.
     */
    @Override
    public void onLoginSuccess(String data, UserInfo user) {
        // The dialog is closed and dropped first, so the next loginHms starts with a new one.
        if (loginDialog != null) {
            loginDialog.dismiss();
            loginDialog = null;
        }
        // The user, token, user id and account id are stored before the game's callback. Requests
        // the game sends from onSuccess therefore carry them.
        SdkDataStore.setCurrentUser(user);
        SdkDataStore.setLoginToken(user.getToken());
        SdkDataStore.setPlatformUserId(user.getUserId());
        SdkDataStore.setAccountId(user.getAccountId());
        UserListStore.saveUser(user);
        UserInfo.saveLastLogin(user.toJson());
        loginSuccess = true;
        if (SdkDataStore.isShowFloatWindow()) {
            FloatBall.show(gameActivity);
        }
        if (loginCallback != null) {
            try {
                JSONObject json = new JSONObject();
                // orEmpty turns a null field into "", so all five keys are always in the JSON.
                json.put("token", orEmpty(user.getToken()));
                json.put("userId", orEmpty(user.getUserId()));
                json.put("userName", orEmpty(user.getAccount()));
                json.put("bindId", orEmpty(user.getBindId()));
                json.put("bindType", orEmpty(user.getBindType()));
                loginCallback.onSuccess(json.toString());
            } catch (JSONException e) {
                // A JSON failure answers 10001 with the exception's text. The user stays logged
                // in.
                loginCallback.onFail(10001, e.toString());
            }
        }
    }

    @Override
    public void startGoogleLogin() {
        // signInType marks that the next sign-in result belongs to the login dialog; the bus
        // handlers act only when it matches.
        signInType = "1";
        GoogleHelper.getInstance().login(gameActivity);
    }

    @Override
    public void startFacebookLogin() {
        signInType = "2";
        FbHelper.getInstance().login(gameActivity);
    }

    /**
     * Signs in the guest kept in SdkDataStore's guest data, or a new guest when none is kept.
     */
    @Override
    public void startQuickGameLogin() {
        // "0" is the guest type. The kept guest data is sent as the sign-in's data.
        thirdPartyLogin("0", SdkDataStore.getGuestData());
    }

    /**
     * Sends a sign-in's profile ("1" Google, "2" Facebook) or the kept guest ("0") to the server,
     * whose user then logs in.
     */
    private void thirdPartyLogin(final String type, String data) {
        HttpClient.getInstance().request(new ThirdPartyLoginParams(type, data),
                new DownloadCallbacks.ResponseCallback<HttpResponse>() {
            @Override
            public void onSuccess(HttpResponse r) {
                // r.data holds the user's JSON. A body that does not parse shows a message and
                // leaves the login state unchanged.
                UserInfo user = UserInfo.fromJson(r.data);
                if (user == null) {
                    DialogUtils.showMessage(gameActivity, "user data parse error, please try again.");
                    return;
                }
                if ("0".equals(type)) {
                    // Only a guest login's answer is kept as guest data, so the next quick login
                    // reuses that guest.
                    SdkDataStore.saveGuestData(r.data);
                }
                // Set true for "0" and false otherwise, so a Google or Facebook login after a
                // guest one clears it.
                SdkDataStore.setLoggedInAsGuest("0".equals(type));
                onLoginSuccess(r.data, user);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Server errors show the server's own message; any other failure shows the generic
                // tip.
                DialogUtils.showMessage(gameActivity, ex instanceof ServerException
                        ? ((ServerException) ex).getServerMsg()
                        : ResUtils.getString("hmw_str_1_n_exception_tips", gameActivity));
            }

            @Override
            public void onCancelled(DownloadCallbacks.DownloadException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * A Google sign-in the login dialog started (binds have their own).
     */
    @Subscribe(mode = EventBus.ThreadMode.Main)
    public void onGoogleSignIn(GoogleLoginEvent event) {
        // Returns early during a bind, or when the login dialog did not start a Google sign-in.
        if (UserConfig.bindEnabled || !"1".equals(signInType)) {
            return;
        }
        // Cleared on any Google result, so a failure is shown once and later events are ignored
        // until another sign-in starts.
        signInType = null;
        if (event.getActionType() == GoogleLoginEvent.TYPE_PROFILE) {
            thirdPartyLogin("1", event.getProfile().toString());
        } else {
            DialogUtils.showMessage(gameActivity, ResUtils.getString("hmw_str_1_g_exception_tips", gameActivity));
        }
    }

    /**
     * A Facebook sign-in the login dialog started (binds have their own).
     */
    @Subscribe(mode = EventBus.ThreadMode.Main)
    public void onFacebookSignIn(FbLoginEvent event) {
        if (UserConfig.bindEnabled || !"2".equals(signInType)) {
            return;
        }
        // Cleared only on profile, cancel or error. Any other action type keeps it set, so the
        // awaited profile is still handled.
        if (event.getActionType() == FbLoginEvent.TYPE_PROFILE) {
            signInType = null;
            thirdPartyLogin("2", event.getProfile().toString());
        } else if (event.getActionType() == FbLoginEvent.TYPE_CANCEL
                || event.getActionType() == FbLoginEvent.TYPE_ERROR) {
            signInType = null;
            DialogUtils.showMessage(gameActivity, ResUtils.getString("hmw_str_1_f_exception_tips", gameActivity));
        }
    }

    // Bus events

    @Subscribe(mode = EventBus.ThreadMode.Main)
    public void onLoginCancel(LoginCancelEvent event) {
        // The dialog is dropped without dismiss. The game gets the cancel's own code and message.
        loginDialog = null;
        if (loginCallback != null) {
            loginCallback.onFail(event.getCode(), event.getMsg());
        }
    }

    @Subscribe(mode = EventBus.ThreadMode.Main)
    public void onPayEvent(PayEvents event) {
        // Read and cleared before answering, so a second result event finds null and answers
        // nothing.
        HmsCallBack callBack = payCallback;
        payCallback = null;
        answer(callBack, event.getType() == PayEvents.SUCCESS, event.getData(), event.getCode(), event.getMsg());
    }

    @Subscribe(mode = EventBus.ThreadMode.Main)
    public void onSubmitEvent(BusEvent event) {
        HmsCallBack callBack = submitCallback;
        submitCallback = null;
        // A report's success carries "" as data.
        answer(callBack, event.isSuccess(), "", event.getCode(), event.getMsg());
    }

    @Subscribe(mode = EventBus.ThreadMode.Main)
    public void onBindResult(ResultEvent event) {
        // endBind runs before the game's callback, so bindEnabled is off and the manager is
        // unregistered. The callback can therefore start another bind.
        endBind();
        HmsCallBack callBack = bindCallback;
        bindCallback = null;
        answer(callBack, event.isSuccess(), event.getData(), event.getCode(), event.getMsg());
    }

    /** Answers a kept game callback, if any, with a result event's outcome. */
    private static void answer(HmsCallBack callBack, boolean success, String data, int code, String msg) {
        if (callBack == null) {
            return;
        }
        if (success) {
            callBack.onSuccess(data);
        } else {
            callBack.onFail(code, msg);
        }
    }

    @Subscribe(mode = EventBus.ThreadMode.Main)
    public void onExitEvent(ExitEvent event) {
        // Finishes the game's activity when one is known; otherwise the event does nothing.
        if (gameActivity != null) {
            gameActivity.finish();
        }
    }

    @Subscribe(mode = EventBus.ThreadMode.Main)
    public void onLogoutEvent(LogoutEvent event) {
        // Runs the full logoutHms, so the game's logout callbacks fire too.
        logoutHms(gameActivity);
    }

    // Lifecycle

    public void onCreateHms(Activity activity) {
        setContext(activity);
    }

    public void onStartHms(Activity activity) {
    }

    public void onResumeHms(Activity activity) {
        // Resume refreshes the kept activity, so later dialogs and the handlers use the visible
        // one.
        setContext(activity);
    }

    public void onRestartHms(Activity activity) {
    }

    public void onPauseHms(Activity activity) {
    }

    public void onStopHms(Activity activity) {
    }

    public void onNewIntentHms(Activity activity, Intent intent) {
    }

    public void onConfigurationChangedHms(Activity activity, Configuration config) {
    }

    /**
     * Hands the result to Facebook sign-in and posts it as MessageEvent for the web pages.
     */
    public void onActivityResultHms(Activity activity, int requestCode, int resultCode, Intent data) {
        // Every result goes to Facebook first and then to the bus, whatever the request code.
        FbHelper.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        EventBus.getInstance().post(new MessageEvent(requestCode, resultCode, data));
    }

    public void onDestroyHms(Activity activity) {
        // Billing is released and dropped. onGooglePay would make a new manager if called after
        // this.
        if (payManager != null) {
            payManager.release();
            payManager = null;
        }
        FloatBall.hide();
        endBind();
        // Unregistering last stops bus events from reaching this instance. A later initHms
        // registers it again.
        EventBus.getInstance().unregister(this);
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * toJson("state", "success") gives {"state":"success"}. A JSONException gives "{}".
     */
    private static String toJson(String key, String value) {
        try {
            return new JSONObject().put(key, value).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
