// Stand-in for Google Play services' GoogleSignInClient (called members only): signs in with the stand-in
// account that GoogleSignIn holds.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {

    GoogleSignInClient() {
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        return GoogleSignIn.nextSignIn();
    }
}
