package com.drabenex.useranalytics;

import android.app.Application;
import android.content.Context;

import com.drabenex.useranalytics.tracker.Tracker;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each user event and user attribute to the trackers registered for it.
 */
public class UserInfoAnalytics {

    private static final List<Registration> sRegistrations = new CopyOnWriteArrayList<Registration>();

    /**
     * @param keys               the events and user attributes the tracker receives
     * @param initTracker        whether to initialise the tracker with the application now
     * @param allEvents          the tracker receives every event, listed or not
     * @param allUserAttributes  the tracker receives every user attribute, listed or not
     */
    public static void registerTrackerForEvents(Application application, Tracker tracker, UserInfoKey[] keys,
                                                boolean initTracker, boolean allEvents, boolean allUserAttributes) {
        if (initTracker) {
            tracker.init(application);
        }
        sRegistrations.add(new Registration(tracker, keys, allEvents, allUserAttributes));
    }

    public static void trackCustomEvent(Context context, UserInfoKey key) {
        trackCustomEvent(context, key, null);
    }

    public static void trackCustomEvent(Context context, UserInfoKey key, UserInfoAttributes attributes) {
        for (Registration registration : sRegistrations) {
            if (registration.mAllEvents || registration.mKeys.contains(key)) {
                registration.mTracker.trackCustomEvent(context, key.name(), attributes);
            }
        }
    }

    public static void trackCustomUserAttribute(Context context, UserInfoKey key, String value) {
        UserInfoAttributes attributes = new UserInfoAttributes();
        attributes.add(key.name(), value);
        for (Registration registration : sRegistrations) {
            if (registration.mAllUserAttributes || registration.mKeys.contains(key)) {
                registration.mTracker.trackCustomUserAttributes(context, attributes);
            }
        }
    }

    private static class Registration {

        final Tracker mTracker;
        final Set<UserInfoKey> mKeys;
        final boolean mAllEvents;
        final boolean mAllUserAttributes;

        Registration(Tracker tracker, UserInfoKey[] keys, boolean allEvents, boolean allUserAttributes) {
            mTracker = tracker;
            mKeys = new HashSet<UserInfoKey>(Arrays.asList(keys));
            mAllEvents = allEvents;
            mAllUserAttributes = allUserAttributes;
        }
    }
}
