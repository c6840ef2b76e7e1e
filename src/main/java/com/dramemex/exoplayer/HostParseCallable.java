/*
 * Holds one host and one url so that ExoHostsFactory.parse can hand the host's parse step to
 * Callable.call as a deferred task, together with the original url.
 */
package com.dramemex.exoplayer;

import com.dramemex.exoplayer.hosts.bases.IExoPlayerHost;

import java.util.concurrent.Callable;

/**
 * Parses the given url with a host.
 *
 * @see Callable
 */
final class HostParseCallable implements Callable
{
    private final IExoPlayerHost host;
    private final String url;

    //=================================================================================

    HostParseCallable(IExoPlayerHost host, String url)
    {
        this.host = host;
        this.url = url;
    }

    //=================================================================================

    @Override
    public Object call() throws Exception
    {
        // Any exception the host's parse throws propagates out of call().
        return ExoHostsFactory.parseWith(host, url);
    }
}
