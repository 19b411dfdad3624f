package com.sollero.gg.sdk.user;

import android.text.TextUtils;

import com.sollero.gg.HmsConstants;
import com.sollero.gg.sdk.SdkDataStore;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.LinkedList;

/**
 * The saved accounts of this device, newest first, kept as a JSON array in SdkDataStore's user
 * list. Users signed in through Facebook or Google are also kept in the Fb or Gp list, which the
 * login dialog falls back on when the server refuses that sign-in.
 */
public class UserListStore {

    private UserListStore() {
    }

    /**
     * @return the saved users, newest first (empty when none)
     */
    public static LinkedList<UserInfo> getUsers() {
        return read(SdkDataStore.getUserList());
    }

    /**
     * Puts the user first, replacing a saved entry with the same account.
     */
    public static void saveUser(UserInfo user) {
        if (user == null || TextUtils.isEmpty(user.getAccount())) {
            return;
        }
        SdkDataStore.saveUserList(putFirst(SdkDataStore.getUserList(), user));
        if (HmsConstants.BIND_FB.equals(user.getBindType())) {
            SdkDataStore.saveFbUserList(putFirst(SdkDataStore.getFbUserList(), user));
        } else if (HmsConstants.BIND_GP.equals(user.getBindType())) {
            SdkDataStore.saveGpUserList(putFirst(SdkDataStore.getGpUserList(), user));
        }
    }

    private static String putFirst(String list, UserInfo user) {
        JSONArray array = new JSONArray();
        array.put(user.toJsonObject());
        for (UserInfo saved : read(list)) {
            if (!user.getAccount().equals(saved.getAccount())) {
                array.put(saved.toJsonObject());
            }
        }
        return array.toString();
    }

    private static LinkedList<UserInfo> read(String list) {
        LinkedList<UserInfo> users = new LinkedList<>();
        if (TextUtils.isEmpty(list)) {
            return users;
        }
        try {
            JSONArray array = new JSONArray(list);
            for (int i = 0; i < array.length(); i++) {
                UserInfo user = UserInfo.fromJson(array.optJSONObject(i));
                if (user != null) {
                    users.add(user);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return users;
    }
}
