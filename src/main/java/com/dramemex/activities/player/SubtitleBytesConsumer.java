/*
 * RxJava consumer that hands each emitted subtitle byte array to the subtitle activity's
 * onSubtitleLoaded callback.
 */
package com.dramemex.activities.player;

import io.reactivex.functions.Consumer;

final class SubtitleBytesConsumer implements Consumer<byte[]> {

    private final BasePlayerSubtitleActivity activity;

    SubtitleBytesConsumer(final BasePlayerSubtitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(final byte[] bytes) {
        activity.onSubtitleLoaded(bytes);
    }

}
