/*
 * Lets several listeners watch one path through a single FileObserver. A static map keyed by File
 * holds the watching instances per path. The first to start creates the FileObserver and later
 * ones reuse it. Events go to each instance whose mask matches, and the last one to stop stops the
 * shared observer.
 */
package com.dramemex.utils;

import android.os.FileObserver;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public abstract class FixedFileObserver {

    /**
     * Guarded by its own monitor; every instance in a set holds the same non-null fileObserver,
     * which is why startWatching can copy it from any member. Keys compare by path, so different
     * path strings for one file get separate observers.
     */
    private static final HashMap<File, Set<FixedFileObserver>> observersByFile = new HashMap<>();
    private final File watchedFile;
    private final int eventMask;
    private FileObserver fileObserver;

    public FixedFileObserver(String path) {
        this(path, FileObserver.ALL_EVENTS);

    }

    public FixedFileObserver(String path, int eventMask) {
        watchedFile = new File(path);
        this.eventMask = eventMask;
    }

    @Override
    protected void finalize() {
        stopWatching();
    }

    public abstract void onEvent(int event, String path);

    public void startWatching() {
        synchronized (observersByFile) {
            if (!observersByFile.containsKey(watchedFile)) {
                observersByFile.put(watchedFile, new HashSet<FixedFileObserver>());
            }

            // All observers of the same file share a single FileObserver
            final Set<FixedFileObserver> observers = observersByFile.get(watchedFile);
            // The shared FileObserver is built with its default mask, so it receives all events,
            // and each instance's eventMask is applied only in dispatch.
            this.fileObserver = (observers.size() > 0) ? observers.iterator().next().fileObserver : new FileObserver(watchedFile.getPath()) {
                @Override
                public void onEvent(int event, String path) {
                    // Copies the live set on each event, so instances added or removed later are
                    // seen by the dispatcher.
                    Set<FixedFileObserver> snapshot;
                    synchronized (observersByFile) {
                        snapshot = new HashSet<>(observers);
                    }
                    for (FixedFileObserver fileObserver : snapshot) {
                        if ((fileObserver.eventMask & event) != 0) {
                            fileObserver.onEvent(event, path);
                        }
                    }
                }
            };

            fileObserver.startWatching();
            observers.add(this);
        }
    }

    public void stopWatching() {
        synchronized (observersByFile) {
            Set<FixedFileObserver> observers = observersByFile.get(watchedFile);
            if (observers == null || fileObserver == null) {
                return;
            }

            observers.remove(this);
            // Stopping while other instances remain only detaches this one; an emptied set stays
            // in the map, and the next start creates a fresh FileObserver.
            if (observers.size() == 0) {
                fileObserver.stopWatching();
            }

            fileObserver = null;
        }
    }

}
