// Stand-in for the Facebook SDK's com.facebook.login.LoginResult (never produced here: every login is cancelled).
package com.facebook.login;

public final class LoginResult {

    private LoginResult() {
    }
}
