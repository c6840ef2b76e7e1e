/*
 * Stream predicate that keeps a header entry only when the owning EmbedMedia's acceptsHeader
 * allows it.
 */
package com.dramemex.embed;

import com.annimon.stream.function.Predicate;

import java.util.Map;

final class HeaderFilterPredicate implements Predicate {

    private final EmbedMedia media;

    HeaderFilterPredicate(EmbedMedia media) {
        this.media = media;
    }

    @Override
    public boolean test(Object o) {
        return media.acceptsHeader((Map.Entry<String, String>) o);
    }
}
