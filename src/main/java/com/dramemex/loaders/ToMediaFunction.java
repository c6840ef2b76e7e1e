/*
 * A singleton mapping function that MediaLoader uses to convert each stored MediaEntry into its
 * media model through toMedia, typed as Object.
 */
package com.dramemex.loaders;

import com.annimon.stream.function.Function;
import com.dramemex.entities.MediaEntry;

final class ToMediaFunction implements Function<MediaEntry, Object> {
    static final Function INSTANCE = new ToMediaFunction();

    private ToMediaFunction() {}

    @Override public Object apply(MediaEntry entry) {
        return entry.toMedia();
    }
}
