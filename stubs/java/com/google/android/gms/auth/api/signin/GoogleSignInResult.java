// Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInResult: no Google account
// here, so a sign-in is never successful.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInResult {

    public GoogleSignInResult() {
    }

    public boolean isSuccess() {
        return false;
    }

    public GoogleSignInAccount getSignInAccount() {
        return null;
    }
}
