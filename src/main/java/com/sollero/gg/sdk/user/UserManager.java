package com.sollero.gg.sdk.user;

import com.sollero.gg.sdk.SdkDataStore;

/**
 * Ends the session of the signed-in user.
 */
public class UserManager {

    private UserManager() {
    }

    /**
     * Clears the current user and its session values. Saved accounts stay for the login dialog.
     *
     * @param clearLastLogin also forget the last login, so nothing signs in again by itself
     */
    public static void logout(boolean clearLastLogin) {
        SdkDataStore.clearCurrentUser();
        SdkDataStore.setLoginToken(null);
        SdkDataStore.setPlatformUserId(null);
        SdkDataStore.setAccountId(null);
        SdkDataStore.setLoggedInAsGuest(false);
        if (clearLastLogin) {
            UserInfo.saveLastLogin("");
        }
    }
}
