// Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInAccount: never handed out
// here, since a sign-in is never successful.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {

    private GoogleSignInAccount() {
    }

    public String getId() {
        return null;
    }

    public String getIdToken() {
        return null;
    }

    public String getEmail() {
        return null;
    }
}
