/*
 * Stateless singleton whose call builds a new DefaultOEmbedProvider; Standard runs it once through
 * its Callable helper to create its shared provider.
 */
package com.dramemex.embed.hosts;

import com.jalrevel.oembed.DefaultOEmbedProvider;

import java.io.IOException;
import java.util.concurrent.Callable;

final class ProviderFactory implements Callable {

    static final Callable FACTORY = new ProviderFactory();

    private ProviderFactory() {
    }

    @Override
    public Object call() throws IOException {
        return new DefaultOEmbedProvider();
    }
}
