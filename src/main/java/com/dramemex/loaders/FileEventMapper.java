/*
 * An Rx mapping function that turns a changed File into the observer's Maybe of an Event for one
 * fixed event code. An unrecognised code or an unreadable file therefore gives an empty result
 * rather than an error.
 */
package com.dramemex.loaders;

import io.reactivex.functions.Function;

import java.io.File;

final class FileEventMapper implements Function {
    private final ListFileObserver observer;
    private final int eventCode;

    FileEventMapper(ListFileObserver observer, int eventCode) {
        this.observer = observer;
        this.eventCode = eventCode;
    }

    @Override public Object apply(Object o) throws Exception {
        return observer.mapFileEvent(eventCode, (File) o);
    }
}
