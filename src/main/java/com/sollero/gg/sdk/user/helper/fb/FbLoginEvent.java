/*
 * Carries one Facebook login outcome over the EventBus: an action type plus, depending on the
 * constructor, a message or a profile. The constructors are package-private, so only code in this
 * package creates these events. In FbHelper, login produces CANCEL, ERROR and PROFILE, while
 * revokePermissions produces SUCCESS and FAILURE.
 */
package com.sollero.gg.sdk.user.helper.fb;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facebook Login Event object.
 */
public class FbLoginEvent {

  public static final int TYPE_CANCEL = 1;
  public static final int TYPE_ERROR = 2;
  public static final int TYPE_PROFILE = 3;
  public static final int TYPE_SUCCESS = 4;
  public static final int TYPE_FAILURE = 5;

  private int actionType;
  /**
   * Set only for TYPE_PROFILE events and null otherwise.
   */
  private FbProfile profile = null;
  /**
   * Carries error text for ERROR and FAILURE events and stays null for the others.
   */
  private String message = null;

  FbLoginEvent(int type) {
    this.actionType = type;
  }

  FbLoginEvent(int type, String msg) {
    this.actionType = type;
    this.message = msg;
  }

  FbLoginEvent(int type, FbProfile profile) {
    this.actionType = type;
    this.profile = profile;
  }

  public int getActionType() {
    return actionType;
  }

  public FbProfile getProfile() {
    return profile;
  }

  public String getMessage() {
    return message;
  }

  /**
   * Builds JSON from the action type, adds "msg" only when the message is non-empty, and embeds
   * the profile as its own JSON string; if building fails, it falls back to Object.toString.
   */
  @Override public String toString() {
    try {
      JSONObject json = new JSONObject();
      json.put("actionType", actionType);
      if (!TextUtils.isEmpty(message)) {
        json.put("msg", message);
      }
      if (profile!=null){
        json.put("fbProfile",profile.toString());
      }
      return json.toString();
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return super.toString();
  }
}
