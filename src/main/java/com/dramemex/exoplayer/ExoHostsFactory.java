package com.dramemex.exoplayer;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.annimon.stream.Stream;
import com.telratro.vihosts.utils.Callable;
import com.dramemex.exoplayer.hosts.bases.IExoPlayerHost;

import java.util.Collections;
import java.util.List;

/**
 * Factory for more complicated source hosts.
 */
public class ExoHostsFactory
{
    /**
     * List for supported hosts.
     */
    private static final List<IExoPlayerHost> hosts;

    // hosts initialization
    static
    {
        hosts = Collections.emptyList();
    }

    //=================================================================================

    /**
     * Parse with host wrapper.
     *
     * @param host host to use parse operation.
     * @param url  url to parse.
     * @return result of the host's parse.
     * @throws Exception if unable to parse base url.
     */
    final static String parseWith(IExoPlayerHost host, @NonNull String url) throws Exception
    {
        // Exceptions from the host propagate to the caller.
        return host.parse(url);
    }

    //=================================================================================

    /**
     * Define whether parse can be performed with host associated with this url.
     *
     * @param url url to check.
     * @return true if the host can parse the url.
     */
    final static boolean canParseWith(@NonNull String url, IExoPlayerHost host)
    {
        // Argument order is url first, unlike parseWith.
        return host.canParse(url);
    }

    //=================================================================================

    /**
     * Find host with constraint check.
     *
     * @param url url to parse.
     * @return first host that can parse the url, or null.
     */
    @Nullable
    public static IExoPlayerHost find(@NonNull String url)
    {
        // Hosts are tried in list order, so earlier entries win; null when none matches.
        return (IExoPlayerHost) Stream.of(hosts)
            .filter(new HostPredicate(url))
            .findFirst()
            .orElse(null);
    }

    //=================================================================================

    /**
     * Get parsed uri string result.
     *
     * @param uri base uri.
     * @return final result parsed value, or base one if unable to extract over-link.
     */
    @NonNull
    public static String parse(@NonNull Uri uri)
    {
        // Parses the Uri's string form.
        return parse(uri.toString());
    }

    //=================================================================================

    /**
     * Get parsed uri string result.
     *
     * @param url base url string.
     * @return final result parsed value, or base one if unable to extract over-link.
     */
    @NonNull
    public static String parse(@NonNull String url)
    {
        final IExoPlayerHost host = find(url);

        // Without a matching host the url is returned unchanged and no parse runs; otherwise
        // Callable.call receives the url as its second argument.
        return host == null ? url : Callable.call(new HostParseCallable(host, url), url);
    }
}
