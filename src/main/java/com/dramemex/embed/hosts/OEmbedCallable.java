/*
 * Wraps an oEmbed lookup for one URL as a Callable so Standard can run Standard.fetchOEmbed
 * through its Callable helper.
 */
package com.dramemex.embed.hosts;

import java.util.concurrent.Callable;

final class OEmbedCallable implements Callable {

    private final String url;

    OEmbedCallable(String url) {
        this.url = url;
    }

    @Override
    public Object call() throws Exception {
        return Standard.fetchOEmbed(url);
    }
}
