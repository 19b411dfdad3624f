// Stand-in for the Facebook SDK's com.facebook.login.LoginManager (called members only). A login completes
// on the main looper with a stand-in profile: the token is set, the callback hears onSuccess, then the
// profile arrives (as the real SDK loads it after the login). A test may set a cancel with the standIn*
// methods (not in the real API).
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private static Profile profile;
    private static boolean cancel;

    private FacebookCallback<LoginResult> callback;

    static {
        standInReset();
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    public void logInWithReadPermissions(Activity activity, final Collection<String> permissions) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                FacebookCallback<LoginResult> cb = callback;
                if (cb == null) {
                    return;
                }
                if (cancel) {
                    cb.onCancel();
                } else {
                    long now = System.currentTimeMillis();
                    AccessToken token = new AccessToken("fb-token-" + profile.getId(), new HashSet<>(permissions),
                            new Date(now + 3600_000L), new Date(now));
                    AccessToken.setCurrentAccessToken(token);
                    cb.onSuccess(new LoginResult(token));
                    Profile.setCurrentProfile(profile);
                }
            }
        });
    }

    /** Stand-in only: later logins are cancelled by the user. */
    public static synchronized void standInCancel() {
        cancel = true;
    }

    /** Stand-in only: back to the stand-in profile, with no one signed in. */
    public static synchronized void standInReset() {
        profile = new Profile("fb-100200300", "Stand", null, "In", "Stand In", null);
        cancel = false;
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
