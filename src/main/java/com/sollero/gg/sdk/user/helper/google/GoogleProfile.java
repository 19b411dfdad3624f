/*
 * Holds the id, display name, given name and email of one Google account, unchanged after
 * construction; GoogleLoginEvent embeds its JSON text when it logs.
 */
package com.sollero.gg.sdk.user.helper.google;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google profile object. Built only by GoogleHelper, and unchanged after that.
 */
public class GoogleProfile {
  private final String playerId;
  private final String displayName;
  private final String googleName;
  private final String googleEmail;

  /**
   * Package-private, so only code in this package can build one; any of the four values may be
   * null when the account does not supply it.
   */
  GoogleProfile(String playerId, String displayName, String googleName, String googleEmail) {
    this.playerId = playerId;
    this.displayName = displayName;
    this.googleName = googleName;
    this.googleEmail = googleEmail;
  }

  public String getPlayerId() {
    return playerId;
  }

  public String getDisplayName() {
    return displayName;
  }

  public String getGoogleName() {
    return googleName;
  }

  public String getGoogleEmail() {
    return googleEmail;
  }

  /**
   * Unset fields are absent rather than null.
   */
  @Override
  public String toString() {
    try {
      JSONObject json = new JSONObject();
      // The JSON key is playerID, spelled differently from the field playerId.
      json.put("playerID", playerId);
      json.put("displayName", displayName);
      json.put("googleName", googleName);
      json.put("googleEmail", googleEmail);
      return json.toString();
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // Reached only when a put throws; the result then falls back to Object's class-and-hash form.
    return super.toString();
  }
}
