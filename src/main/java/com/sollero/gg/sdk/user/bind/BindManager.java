/*
 * Links the signed-in SDK account to a Facebook or Google identity. bind either shows BindDialog
 * or starts a provider login directly; the login helpers answer asynchronously, and their
 * FbLoginEvent and GoogleLoginEvent reach this object through its @Subscribe methods. Profile
 * fields are packed into JSON and sent by postBind. A parsed user replaces the current SDK user
 * and triggers a login ResultEvent, while each failure posts an error ResultEvent, shows a tip and
 * closes the dialog. The static bindType, also written by BindDialog, picks which failure message
 * reportError shows.
 */
package com.sollero.gg.sdk.user.bind;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.sollero.gg.HmsConstants;
import com.sollero.gg.net.params.BindParams;
import com.sollero.gg.sdk.SdkDataStore;
import com.sollero.gg.sdk.dialog.TipsDialog;
import com.sollero.gg.sdk.user.UserConfig;
import com.sollero.gg.sdk.user.UserInfo;
import com.sollero.gg.sdk.user.helper.fb.FbHelper;
import com.sollero.gg.sdk.user.helper.fb.FbLoginEvent;
import com.sollero.gg.sdk.user.helper.fb.FbProfile;
import com.sollero.gg.sdk.user.helper.google.GoogleHelper;
import com.sollero.gg.sdk.user.helper.google.GoogleLoginEvent;
import com.sollero.gg.x.HttpClient;
import com.sollero.gg.x.utils.base.ResUtils;
import com.sollero.gg.xbus.EventBus;
import annotation.Subscribe;
import callback.DownloadCallbacks.DownloadException;
import callback.DownloadCallbacks.ResponseCallback;
import event.ResultEvent;
import app.server.ServerException;
import response.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class BindManager {

  private Context context;
  /**
   * Held for the bind flow; the provider logins and TipsDialog use it.
   */
  private Activity activity;
  private BindDialog dialog;
  /**
   * Static and package-private, so it is shared by all instances and by BindDialog; reportError
   * calls equals on it, so it has to be set before any error is reported.
   */
  static String bindType;

  public BindManager(Context context) {
    this.context = context;
  }

  private void hideDialog() {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
    dialog = null;
  }

  /**
   * type must not be null because equals is called on it. BIND_TW and unknown types start nothing,
   * and BIND_ALL leaves bindType unchanged until the user taps a provider in the dialog.
   */
  public void bind(Activity activity, String type) {
    this.activity = activity;
    if (type.equals(HmsConstants.BIND_ALL)) {
      showDialog(activity);
    } else if (type.equals(HmsConstants.BIND_FB)) {
      bindType = HmsConstants.BIND_FB;
      bindFacebook();
    } else if (type.equals(HmsConstants.BIND_GP)) {
      bindType = HmsConstants.BIND_GP;
      bindGoogle();
    } else if (type.equals(HmsConstants.BIND_TW)) {
      // Twitter binding is not handled.
    }
  }

  void bindFacebook() {
    // The result does not come back here; it arrives later as an FbLoginEvent in onFacebookEvent.
    FbHelper.getInstance().login(this.activity);
  }

  void bindGoogle() {
    // The result arrives later as a GoogleLoginEvent in onGoogleEvent.
    GoogleHelper.getInstance().login(this.activity);
  }

  /**
   * Any dialog that is showing is closed first, so this manager holds at most one dialog and that
   * dialog reports back to this instance.
   */
  private void showDialog(Activity activity) {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
    dialog = null;
    dialog = new BindDialog(activity, this);
    dialog.showAnim(new view.animation.EnterAnimation())
        .dismissAnim(new view.animation.FadeOutAnimation())
        .dimEnabled(true)
        .show();
  }

  /**
   * A current SDK user is required; without one, error 10005 is reported and no request is sent.
   * The request carries the provider code, the JSON payload and the current user.
   */
  private void postBind(String bindType, String bindData) {
    if (SdkDataStore.getCurrentUser() == null) {
      reportError(10005, "SDK not login.");
      return;
    }
    BindParams params =
        new BindParams(bindType, bindData, SdkDataStore.getCurrentUser());
    HttpClient.getInstance().request(params, new ResponseCallback<HttpResponse>() {
      @Override
      public void onError(Throwable throwable, boolean isOnCallback) {
        // Server rejections show the server's own message and post 10001 directly instead of going
        // through reportError, so the provider-specific failure tip is not shown; any other
        // throwable is reported as 10002.
        if (throwable instanceof ServerException) {
          EventBus.getInstance().post(ResultEvent.createError(10001,
              ((ServerException) throwable).getServerMsg()));
          TipsDialog.show(activity, ((ServerException) throwable).getServerMsg());
          hideDialog();
        } else {
          reportError(10002, throwable.toString());
        }
      }

      @Override
      public void onFinished() {
      }

      @Override
      public void onCancelled(DownloadException e) {

      }

      @Override
      public void onSuccess(HttpResponse response) {
        // fromJson returns null on unusable data, which is reported as 10005.
        UserInfo result = UserInfo.fromJson(response.data);
        if (result != null) {
          applyUser(result);
        } else {
          reportError(10005, "user data parse error, user is null.");
        }
      }
    });
  }

  /**
   * Facebook EventBus Callback
   *
   * @param event {@link FbLoginEvent}
   */
  @Subscribe public void onFacebookEvent(FbLoginEvent event) {
    // While binding is disabled, login events are ignored entirely: no request is sent and no
    // error is shown.
    if (!UserConfig.bindEnabled) {
      return;
    }

    // TYPE_SUCCESS and TYPE_FAILURE match no case here and are ignored.
    switch (event.getActionType()) {
      case FbLoginEvent.TYPE_CANCEL:
        reportError(10006, "facebook login fail, user cancel.");
        break;
      case FbLoginEvent.TYPE_ERROR:
        reportError(10005,
            "facebook login error, detail --> " + event.getMessage());
        break;
      case FbLoginEvent.TYPE_PROFILE:
        FbProfile profile = event.getProfile();
        try {
          // JSONObject.put with a null value leaves the key out, so any missing profile field is
          // simply absent from the payload.
          JSONObject json = new JSONObject();
          //accesstoken
          json.put("tokenString", profile.getAccessToken());
          //appid
          json.put("appid", FbHelper.getInstance().getAppId());
          //userId
          json.put("userID", profile.getUserId());
          //refreshDate
          json.put("refreshDate", profile.getRefreshDate());
          //fbEmail
          json.put("fbEmail", profile.getEmail());
          // Facebook payloads are sent with provider code "2".
          postBind("2", json.toString());
        } catch (JSONException e) {
          e.printStackTrace();
          reportError(10005,
              "package facebook bind data error, exception --> " + e.toString());
        }
    }
  }

  /**
   * Google EventBus Callback
   *
   * @param event {@link GoogleLoginEvent}
   */
  @Subscribe public void onGoogleEvent(GoogleLoginEvent event) {
    if (!UserConfig.bindEnabled) {
      return;
    }
    // Other action types are ignored.
    switch (event.getActionType()) {
      // login error
      case GoogleLoginEvent.TYPE_ERROR:
        reportError(10005,
            "google login error, detail --> " + event.getMessage());
        break;
      // profile received
      case GoogleLoginEvent.TYPE_PROFILE:
        try {
          JSONObject json = new JSONObject();

          json.put("playerID", event.getProfile().getPlayerId());

          json.put("displayName", event.getProfile().getDisplayName());

          json.put("googleName", event.getProfile().getGoogleName());

          json.put("googleEmail", event.getProfile().getGoogleEmail());
          // Google payloads are sent with provider code "1".
          postBind("1", json.toString());
        } catch (JSONException e) {
          e.printStackTrace();
          reportError(10005,
              "package google bind data error, exception --> " + e.toString());
        }
    }
  }

  private void applyUser(UserInfo result) {
    // If the saved last-login record has the same account as the result, its password and email
    // are refreshed and it is saved again. For example, saved "a1" and result "a1" updates the
    // saved record, while saved "a1" and result "b2" leaves it untouched. Either way, the result
    // becomes the current user.
    UserInfo saved = UserInfo.fromJson(UserInfo.readSaved());
    if (saved != null && !TextUtils.isEmpty(saved.getAccount()) && saved.getAccount()
        .equals(result.getAccount())) {
      saved.setPassword(result.getPassword());
      saved.setEmail(result.getEmail());
      UserInfo.saveLastLogin(saved.toJson());
    }
    // The old user is cleared before the new one is set, and the login event carries the new user
    // id.
    SdkDataStore.clearCurrentUser();
    SdkDataStore.setCurrentUser(result);
    EventBus.getInstance().post(ResultEvent.createLogin(result.getUserId()));
    hideDialog();
  }

  private void reportError(int code, String msg) {
    EventBus.getInstance().post(ResultEvent.createError(code, msg));
    // The tip is chosen by bindType: BIND_GP shows the Google failure string, and any value other
    // than the three known types shows the generic bind failure string.
    if (bindType.equals(HmsConstants.BIND_FB))
    TipsDialog.show(activity, activity.getString(ResUtils.getStringId("sdk_sdk_str_1_b_fb_fail",activity)));
    else if (bindType.equals(HmsConstants.BIND_GP))
    TipsDialog.show(activity, activity.getString(ResUtils.getStringId("sdk_sdk_str_1_b_google_fail",activity)));
    else if(bindType.equals(HmsConstants.BIND_TW))
    TipsDialog.show(activity, activity.getString(ResUtils.getStringId("sdk_sdk_str_1_b_twitter_fail",activity)));
    else
    TipsDialog.show(activity, activity.getString(ResUtils.getStringId("sdk_sdk_str_1_bind_fail",activity)));

    hideDialog();
  }

  /**
   * Same steps as hideDialog, exposed so that callers outside this class can close the dialog.
   */
  public void closeDialog() {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
    dialog = null;
  }
}
