package com.sollero.gg.sdk.user.helper.google;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.sollero.gg.xbus.EventBus;

/**
 * Singleton around Google sign-in. Results are never returned to the caller. They are posted on
 * EventBus as GoogleLoginEvent.
 */
public class GoogleHelper {

  private static GoogleHelper instance = null;

  private GoogleHelper() {
  }

  //单例，暴露给调用者获取实例的方法
  public static GoogleHelper getInstance() {
    synchronized (GoogleHelper.class) {
      if (instance == null) {
        instance = new GoogleHelper();
      }
    }
    return instance;
  }

  /**
   * Signs in with the account's id, profile and email. The outcome arrives on the main thread as
   * one GoogleLoginEvent: TYPE_PROFILE, TYPE_CANCEL or TYPE_ERROR.
   */
  public void login(Activity activity) {
    GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestEmail()
        .build();
    GoogleSignIn.getClient(activity, options).silentSignIn()
        .addOnCompleteListener(activity, new OnCompleteListener<GoogleSignInAccount>() {
          @Override
          public void onComplete(Task<GoogleSignInAccount> task) {
            if (task.isCanceled()) {
              EventBus.getInstance()
                  .post(new GoogleLoginEvent(GoogleLoginEvent.TYPE_CANCEL, "user cancel."));
            } else if (!task.isSuccessful() || task.getResult() == null) {
              EventBus.getInstance()
                  .post(new GoogleLoginEvent(GoogleLoginEvent.TYPE_ERROR, String.valueOf(task.getException())));
            } else {
              GoogleSignInAccount account = task.getResult();
              EventBus.getInstance().post(new GoogleLoginEvent(GoogleLoginEvent.TYPE_PROFILE,
                  new GoogleProfile(account.getId(), account.getDisplayName(),
                      account.getGivenName(), account.getEmail())));
            }
          }
        });
  }
}
