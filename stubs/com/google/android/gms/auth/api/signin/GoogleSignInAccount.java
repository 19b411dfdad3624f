// Stand-in for Google Play services' GoogleSignInAccount (called members only; the constructor is the stand-in's).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id;
    private final String displayName;
    private final String givenName;
    private final String email;

    public GoogleSignInAccount(String id, String displayName, String givenName, String email) {
        this.id = id;
        this.displayName = displayName;
        this.givenName = givenName;
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getGivenName() {
        return givenName;
    }

    /**
     * Always set here; the real account gives null unless email was requested.
     */
    public String getEmail() {
        return email;
    }
}
