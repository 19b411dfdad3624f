package com.sollero.gg.sdk.user.login;

import com.sollero.gg.sdk.user.UserInfo;

/**
 * What LoginDialog hands on: a finished login, or the start of a sign-in it does not run itself.
 */
public interface LoginCallback {

    /**
     * When true, the close button posts LoginCancelEventAlt instead of LoginCancelEvent.
     */
    boolean useAltCancelEvent = false;

    /**
     * @param data     the server's user data as JSON text
     * @param userInfo the user parsed from data
     */
    void onLoginSuccess(String data, UserInfo userInfo);

    void startGoogleLogin();

    void startFacebookLogin();

    void startQuickGameLogin();
}
