/*
 * RxJava consumer that casts each emitted item to EmbedMedia and passes it to the embed fragment's
 * loaded callback; other types fail the cast.
 */
package com.dramemex.fragments.web;

import com.dramemex.embed.EmbedMedia;

import io.reactivex.functions.Consumer;

final class EmbedLoadedConsumer implements Consumer {
    private final EmbedFragment fragment;

    EmbedLoadedConsumer(EmbedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object embed) {
        fragment.onEmbedLoaded((EmbedMedia) embed);
    }
}
