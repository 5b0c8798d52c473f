/*
 * Holds one shared list of listeners and calls each, in the order added, when a Facebook link or
 * unlink is announced.
 */
package com.drabenex.tools.social.facebook;

import java.util.ArrayList;
import java.util.List;

public class FacebookObserver {

    public interface IFacebookObserver {
        void onFacebookLinked();
        void onFacebookUnlinked();
    }

    /**
     * A listener added twice is kept and called twice; each removal drops one entry.
     */
    private static List<IFacebookObserver> sObservers = new ArrayList<IFacebookObserver>();

    public static void addObserver(IFacebookObserver observer) {
        sObservers.add(observer);
    }

    public static void removeObserver(IFacebookObserver observer) {
        sObservers.remove(observer);
    }

    public static void notifyFacebookLink() {
        // Callbacks must not add or remove observers, since the ArrayList iterator fails when the
        // list changes mid-loop.
        for (IFacebookObserver observer : sObservers) {
            observer.onFacebookLinked();
        }
    }

    public static void notifyFacebookUnlink() {
        for (IFacebookObserver observer : sObservers) {
            observer.onFacebookUnlinked();
        }
    }

}
