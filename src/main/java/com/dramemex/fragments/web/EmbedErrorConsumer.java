/*
 * RxJava consumer that casts each received item to Throwable and hands it to the embed fragment's
 * error handler.
 */
package com.dramemex.fragments.web;

import io.reactivex.functions.Consumer;

final class EmbedErrorConsumer implements Consumer {
    private final EmbedFragment fragment;

    EmbedErrorConsumer(EmbedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object thr) {
        fragment.onEmbedError((Throwable) thr);
    }
}
