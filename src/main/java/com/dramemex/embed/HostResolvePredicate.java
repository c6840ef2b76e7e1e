/*
 * Stream predicate bound to one URL, so EmbedFactory's host scan can ask each host in turn whether
 * it resolves that URL.
 */
package com.dramemex.embed;

import com.annimon.stream.function.Predicate;
import com.dramemex.embed.interfaces.IEmbedHost;

final class HostResolvePredicate implements Predicate {

    private final String url;

    HostResolvePredicate(String url) {
        this.url = url;
    }

    @Override
    public boolean test(Object o) {
        return EmbedFactory.resolves(url, (IEmbedHost) o);
    }
}
