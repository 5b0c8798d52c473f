// Stand-in for the Facebook SDK's com.facebook.ProfileTracker: the profile never changes, so it never calls back.
package com.facebook;

public abstract class ProfileTracker {

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void stopTracking() {
    }
}
