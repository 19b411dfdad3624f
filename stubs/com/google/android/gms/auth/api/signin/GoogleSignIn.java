// Stand-in for Google Play services' GoogleSignIn (called members only). Every sign-in gives a stand-in
// account; standInReset (not in the real API) sets it back.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private static GoogleSignInAccount account;

    static {
        standInReset();
    }

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    static synchronized Task<GoogleSignInAccount> nextSignIn() {
        return Tasks.forResult(account);
    }

    /** Stand-in only: back to the stand-in account. */
    public static synchronized void standInReset() {
        account = new GoogleSignInAccount("g-100200300", "Stand In", "Stand", "stand.in@example.com");
    }
}
