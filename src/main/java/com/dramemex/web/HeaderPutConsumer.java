/*
 * Copies one named header from the held OkHttp response into the held map each time accept gets a
 * header name; WebResourceResponseFactory.getHeaders drives it over the response's header names.
 */
package com.dramemex.web;

import com.annimon.stream.function.Consumer;

import java.util.Map;

import okhttp3.Response;

final class HeaderPutConsumer implements Consumer {
    @SuppressWarnings("rawtypes")
    private final Map headers;
    private final Response response;

    @SuppressWarnings("rawtypes")
    HeaderPutConsumer(Map headers, Response response) {
        this.headers = headers;
        this.response = response;
    }

    @Override
    public void accept(Object o) {
        WebResourceResponseFactory.putHeader(headers, response, (String) o);
    }
}
