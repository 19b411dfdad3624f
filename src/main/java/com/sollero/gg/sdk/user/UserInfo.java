package com.sollero.gg.sdk.user;

import android.text.TextUtils;

import com.sollero.gg.sdk.SdkDataStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A signed-in user as the server sends it: {"userId","userName","password","email","nickname",
 * "accountId","token","bindId","bindType"}. userName is the login account; token, userId,
 * userName, bindId and bindType are what the game receives on login.
 */
public class UserInfo {

    private String userId;
    private String account;
    private String password;
    private String email;
    private String nickname;
    private String accountId;
    private String token;
    private String bindId;
    private String bindType;

    /**
     * @return the user, or null when json is empty, not JSON or has no userId
     */
    public static UserInfo fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return fromJson(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    static UserInfo fromJson(JSONObject json) {
        if (json == null || TextUtils.isEmpty(json.optString("userId"))) {
            return null;
        }
        UserInfo user = new UserInfo();
        user.userId = json.optString("userId");
        user.account = json.optString("userName");
        user.password = json.optString("password");
        user.email = json.optString("email");
        user.nickname = json.optString("nickname");
        user.accountId = json.optString("accountId");
        user.token = json.optString("token");
        user.bindId = json.optString("bindId");
        user.bindType = json.optString("bindType");
        return user;
    }

    /**
     * The newest user of a stored list (a JSON array, newest first).
     *
     * @return null when the list is empty or unreadable
     */
    public static UserInfo fromUserList(String list) {
        if (TextUtils.isEmpty(list)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(list);
            return array.length() == 0 ? null : fromJson(array.optJSONObject(0));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * @return the JSON text of the last logged-in user, or null
     */
    public static String readSaved() {
        return SdkDataStore.getLastLoginMan();
    }

    public static void saveLastLogin(String json) {
        SdkDataStore.saveLastLoginMan(json);
    }

    JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
            json.put("userName", account);
            json.put("password", password);
            json.put("email", email);
            json.put("nickname", nickname);
            json.put("accountId", accountId);
            json.put("token", token);
            json.put("bindId", bindId);
            json.put("bindType", bindType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String toJson() {
        return toJsonObject().toString();
    }

    public String getUserId() {
        return userId;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getToken() {
        return token;
    }

    public String getBindId() {
        return bindId;
    }

    public String getBindType() {
        return bindType;
    }
}
