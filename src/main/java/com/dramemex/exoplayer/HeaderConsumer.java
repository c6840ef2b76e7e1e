package com.dramemex.exoplayer;

import com.annimon.stream.function.Consumer;
import com.dramemex.exoplayer.extensions.OkHttpDataSource;

import java.util.Map;

/**
 * Applies a header entry to a data source as a request property.
 *
 *
 * @see Consumer
 */
final class HeaderConsumer implements Consumer
{
    /**
     * One consumer per data source.
     */
    private final OkHttpDataSource source;

    //=================================================================================

    HeaderConsumer(OkHttpDataSource source)
    {
        this.source = source;
    }

    //=================================================================================

    @Override
    public void accept(Object object)
    {
        // Entries from a Map<String, String>; applyHeader casts key and value to String.
        HttpDataSourceFactory.applyHeader(source, (Map.Entry)object);
    }
}
