/*
 * Wraps Facebook SDK login in a lazily created singleton that reports results only by posting
 * FbLoginEvent on the EventBus. init must run first: it configures the SDK once, registers the
 * singleton on the bus and hooks LoginManager to a new CallbackManager, which has to be fed
 * through onActivityResult for login results to arrive. login either reuses an unexpired token or
 * starts a read-permission login. A successful login, a profile change or an existing token each
 * leads to sendProfileEvent, which builds a TYPE_PROFILE event from the current Profile and token.
 * revokePermissions deletes the granted permissions with a Graph request and posts TYPE_SUCCESS or
 * TYPE_FAILURE.
 */
package com.sollero.gg.sdk.user.helper.fb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.sollero.gg.xbus.EventBus;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class FbHelper {

  /**
   * Read permissions requested by logInWithReadPermissions.
   */
  private static final String[] PERMISSIONS = new String[] {
      "public_profile", "user_friends", "email"
  };
  private static final String PERMISSIONS_PATH = "me/permissions";
  private static final String SUCCESS_FIELD = "success";
  private static FbHelper instance = null;
  /**
   * Replaced in init, so the callbacks registered there sit on the replacement and not on this
   * initial instance.
   */
  private CallbackManager callbackManager = CallbackManager.Factory.create();
  private ProfileTracker profileTracker;

  private FbHelper() {
  }

  //提供了一个创建实例的方法，相当于getInstance方法
  private static FbHelper createInstance() {
    // getInstance reads instance without a lock; the check here runs under the class lock, so
    // concurrent first calls still create only one helper.
    synchronized (FbHelper.class) {
      if (instance == null) {
        instance = new FbHelper();
      }
    }
    return instance;
  }

  private boolean hasValidPermissions() {
    AccessToken accessToken = AccessToken.getCurrentAccessToken();
    // Counts as valid only when a current token exists and grants at least one permission.
    return (accessToken != null && !accessToken.getPermissions().isEmpty());
  }

  public void revokePermissions() {
    // When there is nothing to revoke, TYPE_SUCCESS is posted at once, so callers receive the same
    // event as after a completed revoke.
    if (!FacebookSdk.isInitialized() || !hasValidPermissions()) {
      EventBus.getInstance().post(new FbLoginEvent(FbLoginEvent.TYPE_SUCCESS));
      return;
    }

    final GraphRequest.Callback callback = new GraphRequest.Callback() {
      @Override
      public void onCompleted(GraphResponse response) {
        try {
          if (response.getError() != null) {
            EventBus.getInstance().post(
                new FbLoginEvent(FbLoginEvent.TYPE_FAILURE, response.getError().toString()));
          } else {
            JSONObject json = response.getJSONObject();
            // A missing "success" field throws and posts TYPE_FAILURE, while a false value posts
            // nothing at all.
            boolean requestComplete = json.getBoolean(SUCCESS_FIELD);
            if (requestComplete) {
              EventBus.getInstance().post(new FbLoginEvent(FbLoginEvent.TYPE_SUCCESS));
            }
          }
        } catch (JSONException e) {
          EventBus.getInstance().post(new FbLoginEvent(FbLoginEvent.TYPE_FAILURE, e.toString()));
        }
      }
    };

    // DELETE on me/permissions with the current token and no parameters removes all granted
    // permissions.
    GraphRequest request =
        new GraphRequest(AccessToken.getCurrentAccessToken(), PERMISSIONS_PATH, new Bundle(),
            HttpMethod.DELETE, callback);
    request.executeAsync();
  }

  public String getAppId() {
    if (FacebookSdk.isInitialized()) {
      return FacebookSdk.getApplicationId();
    }
    // Returns an empty string before the SDK is initialized, and BindManager sends that as the
    // appid.
    return "";
  }

  public void stopProfileTracking() {
    if (profileTracker != null) {
      profileTracker.stopTracking();
    }
  }

  public void init(Context context, String appId, String clientToken) {

    // Only the first call configures and initializes the SDK; later calls skip this block but
    // still register on the bus and replace the callback manager.
    if (!FacebookSdk.isInitialized()) {
      FacebookSdk.setApplicationId(appId);
      FacebookSdk.setClientToken(clientToken);
      FacebookSdk.sdkInitialize(context);
      FacebookSdk.setIsDebugEnabled(true);
      FacebookSdk.setAutoLogAppEventsEnabled(true);
      FacebookSdk.setAdvertiserIDCollectionEnabled(true);
    }

    EventBus.getInstance().register(instance);
    callbackManager = CallbackManager.Factory.create();
    LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
      @Override
      public void onSuccess(LoginResult loginResult) {
        // loginResult is not read; the event is built from the current Profile, which may not be
        // loaded yet, in which case nothing is posted until the ProfileTracker reports a change.
        sendProfileEvent();
      }

      @Override
      public void onCancel() {
        EventBus.getInstance().post(new FbLoginEvent(FbLoginEvent.TYPE_CANCEL));
      }

      @Override
      public void onError(FacebookException error) {
        EventBus.getInstance().post(new FbLoginEvent(FbLoginEvent.TYPE_ERROR,error.toString()));
      }
    });
  }

  public void login(Activity activity) {
    if (FacebookSdk.isInitialized()) {
      // The tracker is created once and kept until stopProfileTracking; each profile change posts
      // another profile event.
      if (profileTracker == null) {
        profileTracker = new ProfileTracker() {
          @Override
          protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
            sendProfileEvent();
          }
        };
      }
      AccessToken accessToken = AccessToken.getCurrentAccessToken();
      // An existing, unexpired token skips the login UI and posts the profile straight away.
      boolean isLogin = accessToken != null && !accessToken.isExpired();
      if (isLogin) {
        sendProfileEvent();
      } else {
        if (callbackManager != null) {
          // Log out any previous session before starting a new login.
          LoginManager.getInstance().logOut();
          LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(PERMISSIONS));
        } else {
          EventBus.getInstance()
              .post(new FbLoginEvent(FbLoginEvent.TYPE_ERROR, "Facebook CallbackManager is null"));
        }
      }
    } else {
      EventBus.getInstance()
          .post(new FbLoginEvent(FbLoginEvent.TYPE_ERROR, "Facebook sdk is not initial"));
    }
  }

  private void sendProfileEvent() {

    Profile profile = Profile.getCurrentProfile();
    AccessToken accessToken = AccessToken.getCurrentAccessToken();
    // If either the profile or the token is missing, no event is posted and the caller hears
    // nothing.
    if (profile != null && accessToken != null) {
      FbProfile fbProfile = new FbProfile.Builder().setAccessToken(accessToken.getToken())
          .setUserId(profile.getId())
          .setFirstName(profile.getFirstName())
          .setLastName(profile.getLastName())
          .setMiddleName(profile.getMiddleName())
          .setName(profile.getName())
          .setLinkUri(profile.getLinkUri())
          .setRefreshDate(accessToken.getLastRefresh().toString())
          .setExpiresDate(accessToken.getExpires().toString())
          .build();
      EventBus.getInstance().post(new FbLoginEvent(FbLoginEvent.TYPE_PROFILE, fbProfile));
    }
  }

  /**
   * The hosting activity must forward its results here; otherwise LoginManager's callback in init
   * never fires.
   */
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    if (callbackManager != null) {
      callbackManager.onActivityResult(requestCode, resultCode, data);
    }
  }

  //单例，暴露给调用者获取实例的方法
  public static FbHelper getInstance() {
    // Creates the helper on first use through createInstance.
    return instance == null ? createInstance() : instance;
  }
}
