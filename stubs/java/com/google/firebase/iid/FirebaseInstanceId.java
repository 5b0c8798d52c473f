// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId: no Firebase here, so there is no token.
package com.google.firebase.iid;

import java.io.IOException;

public final class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return null;
    }

    public String getToken(String authorizedEntity, String scope) throws IOException {
        return null;
    }
}
