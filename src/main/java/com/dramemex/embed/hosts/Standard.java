/*
 * Resolves any URL known to a shared oEmbed provider, except URLs that Ustream.isStreamUrl or
 * YouTube.isWatchUrl accept. If the oEmbed HTML holds an iframe, that iframe's src is loaded.
 * Otherwise the HTML itself is used with the oEmbed URL as base. When there is no oEmbed result or
 * it has no HTML, the original URL is loaded with the referer.
 */
package com.dramemex.embed.hosts;

import android.support.annotation.NonNull;

import com.telratro.vihosts.utils.Callable;
import com.jalrevel.oembed.DefaultOEmbedProvider;
import com.jalrevel.oembed.OEmbed;
import com.jalrevel.oembed.ProviderEndpoint;
import com.dramemex.embed.EmbedMedia;
import com.dramemex.embed.interfaces.IEmbedHost;
import com.dramemex.utils.Ustream;
import com.dramemex.utils.YouTube;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class Standard implements IEmbedHost {

    /**
     * Built once per class load and shared by all instances; findProviderEndpoint checks it for
     * null rather than assuming construction succeeded.
     */
    private static final DefaultOEmbedProvider provider = Callable.call(ProviderFactory.FACTORY, null);

    static final OEmbed fetchOEmbed(@NonNull String url) throws Exception {
        return provider.resolve(url);
    }

    private ProviderEndpoint findProviderEndpoint(@NonNull String url) {
        return provider != null ? provider.getProviderEndpointFor(url) : null;
    }

    /**
     * Runs the lookup through OEmbedCallable and the helper, with null as the second argument;
     * resolve tests the result for null before use.
     */
    private OEmbed requestOEmbed(@NonNull String url) {
        return Callable.call(new OEmbedCallable(url), null);
    }

    @Override
    public boolean canResolve(@NonNull String url) {
        return !Ustream.isStreamUrl(url)
                && !YouTube.isWatchUrl(url)
                && findProviderEndpoint(url) != null;
    }

    @Override
    @NonNull
    public EmbedMedia resolve(@NonNull String url, String referer) throws Exception {
        OEmbed oEmbed = requestOEmbed(url);
        if(oEmbed != null && oEmbed.hasHtml()) {
            Document document = Jsoup.parse(oEmbed.getHtml());
            // Only the first iframe is used, and any markup around it is dropped.
            Element element = document.selectFirst("iframe");
            if(element == null) {
                return EmbedMedia.createFromHtml(oEmbed.getHtml(), oEmbed.getUrl());
            } else {
                return EmbedMedia.create(element.attr("src"));
            }
        }

        return EmbedMedia.create(url, referer);
    }

    @Override
    public boolean shouldForce() {
        return true;
    }
}
