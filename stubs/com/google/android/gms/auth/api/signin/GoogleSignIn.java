// Stand-in for Google Play services' GoogleSignIn (called members only). Every sign-in gives a stand-in
// account, unless a test sets another one, a failure or a cancel with the standIn* methods (not in the real API).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private static GoogleSignInAccount account;
    private static Exception failure;
    private static boolean cancel;

    static {
        standInReset();
    }

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    static synchronized Task<GoogleSignInAccount> nextSignIn() {
        if (cancel) {
            return Tasks.forCanceled();
        }
        if (failure != null) {
            return Tasks.forException(failure);
        }
        return Tasks.forResult(account);
    }

    /** Stand-in only: later sign-ins give this account. */
    public static synchronized void standInAccount(GoogleSignInAccount a) {
        standInReset();
        account = a;
    }

    /** Stand-in only: later sign-ins fail with e. */
    public static synchronized void standInFailure(Exception e) {
        failure = e;
    }

    /** Stand-in only: later sign-ins are cancelled by the user. */
    public static synchronized void standInCancel() {
        cancel = true;
    }

    /** Stand-in only: back to the stand-in account. */
    public static synchronized void standInReset() {
        account = new GoogleSignInAccount("g-100200300", "Stand In", "Stand", "stand.in@example.com");
        failure = null;
        cancel = false;
    }
}
