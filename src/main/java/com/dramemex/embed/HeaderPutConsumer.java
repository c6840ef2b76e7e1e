/*
 * Stream consumer that copies each header entry's key and value into the target Viheaders through
 * EmbedMedia.putHeader, after the filter has run.
 */
package com.dramemex.embed;

import com.annimon.stream.function.Consumer;
import com.telratro.vihosts.models.Viheaders;

import java.util.Map;

final class HeaderPutConsumer implements Consumer {

    private final Viheaders headers;

    HeaderPutConsumer(Viheaders headers) {
        this.headers = headers;
    }

    @Override
    public void accept(Object o) {
        EmbedMedia.putHeader(headers, (Map.Entry<String, String>) o);
    }
}
