/*
 * Stream filter used by ExoHostsFactory.find: it keeps the url fixed and asks each host in list
 * order whether it can parse it, so find returns the first host that answers true.
 */
package com.dramemex.exoplayer;

import com.annimon.stream.function.Predicate;
import com.dramemex.exoplayer.hosts.bases.IExoPlayerHost;

/**
 * Tests whether a host can parse the given url.
 *
 *
 * @see Predicate
 */
final class HostPredicate implements Predicate
{
    private final String url;

    //=================================================================================

    HostPredicate(String url)
    {
        this.url = url;
    }

    //=================================================================================

    @Override
    public boolean test(Object object)
    {
        // Casts each element, so a stream holding anything other than IExoPlayerHost throws
        // ClassCastException.
        return ExoHostsFactory.canParseWith(url, (IExoPlayerHost)object);
    }
}
