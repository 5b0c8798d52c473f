// Stand-in for the Facebook SDK's com.facebook.Profile (only held as a value by the app).
package com.facebook;

public final class Profile {

    private Profile() {
    }
}
