package com.raltatia.datacollection.measurements;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractFinishListenable implements FinishListenable {

    /**
     * The copy-on-write list lets listeners add or remove themselves during notifyListeners
     * without a ConcurrentModificationException.
     */
    @NonNull
    final private CopyOnWriteArrayList<OnFinishListener> listeners =
            new CopyOnWriteArrayList<>();

    /**
     * Listeners are called on the caller's thread, in the order they were added.
     */
    public void notifyListeners() {
        for (final OnFinishListener listener: listeners) {
            listener.onFinish();
        }
    }

    @Override
    public final void addFinishListener(@Nullable OnFinishListener listener) {
        if (listener == null) {
            return;
        }
        // contains then add is not atomic, so concurrent adds can still insert a duplicate.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public final void removeFinishListener(@Nullable OnFinishListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }
}
