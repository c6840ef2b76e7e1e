/*
 * Picks the embed host for a URL by testing a fixed, ordered list of hosts and taking the first
 * whose canResolve accepts it. Standard is tried after every named host. canParse and isForced are
 * both built on this lookup, and isForced also asks the matching host whether embedding should be
 * forced.
 */
package com.dramemex.embed;

import android.support.annotation.NonNull;

import com.annimon.stream.Stream;
import com.dramemex.embed.hosts.Facebook;
import com.dramemex.embed.hosts.GamoVideo;
import com.dramemex.embed.hosts.Hqq;
import com.dramemex.embed.hosts.Openload;
import com.dramemex.embed.hosts.PowVideo;
import com.dramemex.embed.hosts.Standard;
import com.dramemex.embed.hosts.StreamPlay;
import com.dramemex.embed.hosts.TheVideo;
import com.dramemex.embed.hosts.Twitch;
import com.dramemex.embed.hosts.Upvid;
import com.dramemex.embed.interfaces.IEmbedHost;

import java.util.Arrays;
import java.util.List;

public class EmbedFactory {

    private static final List<IEmbedHost> hosts = Arrays.asList(
            new Facebook(),
            new GamoVideo(),
            new Hqq(),
            new Openload(),
            new PowVideo(),
            new StreamPlay(),
            new TheVideo(),
            new Twitch(),
            new Upvid(),
            new Standard()
    );

    final static boolean resolves(@NonNull String url, IEmbedHost host) {
        return host.canResolve(url);
    }

    public static boolean canParse(@NonNull String url) {
        return get(url) != null;
    }

    public static IEmbedHost get(@NonNull String url) {
        // Returns null when no host accepts the URL; each call rescans the list from the start.
        return (IEmbedHost) Stream.of(hosts).filter(new HostResolvePredicate(url)).findFirst().orElse(null);
    }

    public static boolean isForced(@NonNull String url) {
        final IEmbedHost host = get(url);
        // False both when no host matches and when the matching host does not force embedding.
        return host != null && host.shouldForce();
    }
}
