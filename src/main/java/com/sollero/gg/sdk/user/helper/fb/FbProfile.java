/*
 * Holds the Facebook account fields gathered at login. Callers only get public getters, because
 * the fields are filled by the nested Builder, whose setters and build method are package-private.
 * toString writes all fields as JSON, and FbLoginEvent.toString embeds that text.
 */
package com.sollero.gg.sdk.user.helper.fb;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facebook profile object.
 */
public class FbProfile {
  private String accessToken;
  private String userId;
  private String firstName;
  private String lastName;
  private String middleName;
  private String name;
  private String email;
  /**
   * A Uri rather than a string; toString serializes it through its own toString.
   */
  private Uri linkUri;
  private String refreshDate;
  private String expiresDate;

  public String getAccessToken() {
    return accessToken;
  }

  public String getEmail() {
    return email;
  }

  public String getExpiresDate() {
    return expiresDate;
  }

  public String getFirstName() {
    return firstName;
  }

  public String getLastName() {
    return lastName;
  }

  public Uri getLinkUri() {
    return linkUri;
  }

  public String getMiddleName() {
    return middleName;
  }

  public String getName() {
    return name;
  }

  public String getRefreshDate() {
    return refreshDate;
  }

  public String getUserId() {
    return userId;
  }

  @Override
  public String toString() {
    try {
      JSONObject json = new JSONObject();
      // JSONObject.put with null removes the key, so fields that were never set are left out of
      // the output.
      json.put("accessToken", accessToken);
      json.put("userId", userId);
      json.put("firstName", firstName);
      json.put("lastName", lastName);
      json.put("middleName", middleName);
      json.put("name", name);
      json.put("email", email);
      json.put("linkUri", linkUri);
      json.put("refreshDate", refreshDate);
      json.put("expiresDate", expiresDate);

      return json.toString();
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return super.toString();
  }

  /**
   * Every field starts null, and any field not set before build stays null in the profile.
   */
  public static class Builder {
    private String accessToken = null;
    private String userId = null;
    private String firstName = null;
    private String lastName = null;
    private String middleName = null;
    private String name = null;
    private String email = null;
    private Uri linkUri = null;
    private String refreshDate = null;
    private String expiresDate = null;

    public Builder() {
    }

    /**
     * Copies the current values into a new profile on each call, so later setter calls do not
     * change profiles that were already built.
     */
    FbProfile build() {
      FbProfile profile = new FbProfile();
      profile.accessToken = accessToken;
      profile.userId = userId;
      profile.firstName = firstName;
      profile.lastName = lastName;
      profile.middleName = middleName;
      profile.name = name;
      profile.email = email;
      profile.linkUri = linkUri;
      profile.expiresDate = expiresDate;
      profile.refreshDate = refreshDate;

      return profile;
    }

    /**
     * Each setter returns the builder so that calls can be chained, as in
     * FbHelper.sendProfileEvent.
     */
    Builder setAccessToken(String accessToken) {
      this.accessToken = accessToken;
      return this;
    }

    Builder setEmail(String email) {
      this.email = email;
      return this;
    }

    Builder setExpiresDate(String expiresDate) {
      this.expiresDate = expiresDate;
      return this;
    }

    Builder setFirstName(String firstName) {
      this.firstName = firstName;
      return this;
    }

    Builder setLastName(String lastName) {
      this.lastName = lastName;
      return this;
    }

    Builder setLinkUri(Uri linkUri) {
      this.linkUri = linkUri;
      return this;
    }

    Builder setMiddleName(String middleName) {
      this.middleName = middleName;
      return this;
    }

    Builder setName(String name) {
      this.name = name;
      return this;
    }

    Builder setRefreshDate(String refreshDate) {
      this.refreshDate = refreshDate;
      return this;
    }

    Builder setUserId(String userId) {
      this.userId = userId;
      return this;
    }
  }
}
