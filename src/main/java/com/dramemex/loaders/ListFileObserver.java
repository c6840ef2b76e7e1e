/*
 * Watches the storage directory for list files that are written, moved or deleted, and republishes
 * each change as an Event on the app bus. onEvent(int, String) builds the file's path and starts a
 * short Rx pipeline on the io scheduler. The pipeline maps the raw code through FileEventMapper to
 * an Event, parsing the file into a Wiselist for additions, then delivers it on the main thread
 * through FileEventConsumer to onEvent(Event). stopWatching ends the watch and disposes every
 * pipeline started so far.
 */
package com.dramemex.loaders;

import android.os.FileObserver;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.annimon.stream.Stream;
import com.dramemex.events.Bus;
import com.dramemex.models.Wiselist;
import com.dramemex.models.factories.WiselistFactory;
import com.dramemex.storage.Storage;
import com.dramemex.utils.FixedFileObserver;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ListFileObserver extends FixedFileObserver {
    public enum EventType {
        ADDED,
        REMOVED
    }

    /**
     * Limits reports to these four events. CLOSE_WRITE fires after a writer closes the file, so a
     * new list is read only once it has been fully written.
     */
    private static final int MASK = FileObserver.CLOSE_WRITE | FileObserver.MOVED_FROM | FileObserver.MOVED_TO | FileObserver.DELETE;
    /**
     * Resolved once when the class loads; both the watch and the Event files are built from it.
     */
    private static final String path = Storage.getPath();

    /**
     * Collects every subscription started since watching began; it is emptied only in
     * stopWatching.
     */
    private List<Disposable> subscriptions = new ArrayList<>();

    public static class Event {
        public File file;
        public Wiselist list;
        public EventType type;

        public Event(@NonNull EventType type, @NonNull File file) throws Exception {
            this.file = file;
            this.type = type;

            // Only added files are parsed; REMOVED events keep list null. A parse failure throws
            // out of the constructor.
            if(this.type == ListFileObserver.EventType.ADDED){
                list = WiselistFactory.create(file, false);
            }
        }
    }

    public ListFileObserver() {
        super(path, MASK);
    }

    @NonNull
    private Maybe<Event> toEventMaybe(int event, @NonNull File file) {
        try {
            return Maybe.just(toEvent(event, file));
        } catch (Exception e) {
            // Any failure, whether an unknown code or an unreadable file, becomes an empty Maybe,
            // so nothing is posted for it.
            return Maybe.empty();
        }
    }

    @NonNull
    private Event toEvent(int event, @NonNull File file) throws Exception {
        EventType eventType;

        // Maps each code to an event type. For example, CLOSE_WRITE gives ADDED and DELETE gives
        // REMOVED; a code outside the four masked ones throws and ends up empty in toEventMaybe.
        switch (event){
            case FileObserver.CLOSE_WRITE:
            case FileObserver.MOVED_TO:
                eventType = EventType.ADDED;
                break;
            case FileObserver.DELETE:
            case FileObserver.MOVED_FROM:
                eventType = EventType.REMOVED;
                break;
            default:
                throw new Exception();
        }

        return new Event(eventType, file);
    }

    protected void onEvent(@NonNull Event event){
        Bus.post(event);
    }

    @Override
    public void onEvent(int event, String fileName) {
        // Events without a file name cannot be mapped to a list file, so they are dropped.
        if(TextUtils.isEmpty(fileName)) {
            return;
        }

        File file = new File(path, fileName);

        // subscribeOn runs the file parsing on the io scheduler, and observeOn moves delivery to
        // the main thread before Bus.post runs.
        subscriptions.add(Flowable.just(file)
                .flatMapMaybe(new FileEventMapper(this, event))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new FileEventConsumer(this)));
    }

    @Override
    public void stopWatching() {
        super.stopWatching();

        // Disposing cancels any parse or delivery still in flight, so no event is posted after
        // watching stops.
        Stream.of(subscriptions)
                .forEach(DisposeConsumer.DISPOSER);

        subscriptions.clear();
    }

    final MaybeSource mapFileEvent(int event, File file) throws Exception {
        return toEventMaybe(event, file);
    }
}
