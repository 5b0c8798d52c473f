// Stand-in for the Facebook SDK's com.facebook.AccessToken: there is never a Facebook session here.
package com.facebook;

import java.util.Collections;
import java.util.Set;

public final class AccessToken {

    private AccessToken() {
    }

    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    public String getToken() {
        return null;
    }

    public boolean isExpired() {
        return true;
    }

    public Set<String> getPermissions() {
        return Collections.emptySet();
    }
}
