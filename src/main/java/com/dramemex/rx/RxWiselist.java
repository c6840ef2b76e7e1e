/*
 * Builds a Flowable of ADDED list events for each stored file whose extension Wisetype accepts,
 * skipping files whose event fails to build or whose list is not valid. The file list is read when
 * create is called, not at subscription.
 */
package com.dramemex.rx;

import android.support.annotation.NonNull;

import com.dramemex.loaders.ListFileObserver;
import com.dramemex.models.Wisetype;
import com.dramemex.storage.Storage;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.io.File;
import java.util.List;

public class RxWiselist {
    static final Maybe eventFromFile(File file) {
        return createEvent(file);
    }

    static final boolean isValidEvent(ListFileObserver.Event event) throws Exception {
        return event.list.isValid(false);
    }

    /**
     * Only the name's extension is checked; the directory argument is ignored.
     */
    static final boolean isSupportedFile(File dir, String name) {
        return Wisetype.isExtensionValid(name);
    }

    @NonNull
    private static Maybe<ListFileObserver.Event> createEvent(@NonNull File file) {
        try {
            ListFileObserver.Event event = new ListFileObserver.Event(ListFileObserver.EventType.ADDED, file);
            return Maybe.just(event);
        } catch (Exception e) {
            return Maybe.empty();
        }
    }

    @NonNull
    public static Flowable<ListFileObserver.Event> create() {
        return Flowable.fromIterable(getFileList())
                .onBackpressureBuffer()
                .flatMapMaybe(FileToEventFunction.INSTANCE)
                .filter(ValidEventPredicate.INSTANCE);
    }

    @NonNull
    public static List<File> getFileList() {
        return Storage.getFileList(ExtensionFilter.INSTANCE);
    }
}
