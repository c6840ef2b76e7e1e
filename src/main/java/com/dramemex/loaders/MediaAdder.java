/*
 * Adapts a MediaList to a stream Consumer: each element passed to accept is cast to Media and
 * added to that list, so a stream can fill it with forEach.
 */
package com.dramemex.loaders;

import com.annimon.stream.function.Consumer;
import com.dramemex.models.Media;
import com.dramemex.models.MediaList;

final class MediaAdder implements Consumer {

    private final MediaList list;

    private MediaAdder(MediaList list) {
        this.list = list;
    }

    static Consumer create(MediaList list) {
        return new MediaAdder(list);
    }

    @Override
    public void accept(Object o) {
        list.add((Media) o);
    }

}
