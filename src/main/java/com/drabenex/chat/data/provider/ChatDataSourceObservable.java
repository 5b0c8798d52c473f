/*
 * Observable that always notifies its observers on the main thread. broadcast may be called from
 * any thread.
 */
package com.drabenex.chat.data.provider;

import android.os.Handler;
import android.os.Looper;

import com.drabenex.chat.data.provider.broadcast.BroadcastMessage;

import java.util.Observable;
import java.util.Observer;

/**
 * Observable of the chat: its observers receive each {@link BroadcastMessage} on the main thread.
 */
public class ChatDataSourceObservable extends Observable {

    /**
     * Bound to the main looper when the object is built, so it can be built on any thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public void broadcast(final BroadcastMessage message) {
        // On the main thread, observers run before broadcast returns. From other threads the
        // notice is posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notifyBroadcast(message);
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyBroadcast(message);
                }
            });
        }
    }

    private void notifyBroadcast(BroadcastMessage message) {
        // Observable.notifyObservers does nothing unless the changed flag is set, so each
        // broadcast has to set it first.
        setChanged();
        notifyObservers(message);
    }

    public void register(Observer observer) {
        addObserver(observer);
    }

    public void unRegister(Observer observer) {
        deleteObserver(observer);
    }
}
