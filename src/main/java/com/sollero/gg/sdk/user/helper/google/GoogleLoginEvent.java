package com.sollero.gg.sdk.user.helper.google;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google Login Event object.
 */
public class GoogleLoginEvent {

  /**
   * All three come from login: the user cancelled, the sign-in failed, or the profile arrived.
   */
  public static final int TYPE_CANCEL = 1;
  public static final int TYPE_ERROR = 2;
  public static final int TYPE_PROFILE = 3;

  private int actionType;
  private GoogleProfile profile = null;
  private String message = null;

  GoogleLoginEvent(int type, String msg) {
    this.actionType = type;
    this.message = msg;
  }

  GoogleLoginEvent(int type, GoogleProfile profile) {
    this.actionType = type;
    this.profile = profile;
  }

  public int getActionType() {
    return actionType;
  }

  public GoogleProfile getProfile() {
    return profile;
  }

  public String getMessage() {
    return message;
  }

  /**
   * Logging form. msg is left out when empty and googleProfile when null.
   */
  @Override public String toString() {
    try {
      JSONObject json = new JSONObject();
      json.put("actionType", actionType);
      if (!TextUtils.isEmpty(message)) {
        json.put("msg", message);
      }
      if (profile != null) {
        json.put("googleProfile", profile.toString());
      }
      return json.toString();
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return super.toString();
  }
}
