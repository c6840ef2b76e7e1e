/*
 * An RxJava consumer that casts each emitted value to Boolean and passes it to
 * wrapper.onWaitFinished.
 */
package com.dramemex.ijkplayer;

import io.reactivex.functions.Consumer;

final class WaitFinishedConsumer implements Consumer {
    private final IjkConvWrapper wrapper;

    WaitFinishedConsumer(IjkConvWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void accept(Object completed) {
        wrapper.onWaitFinished((Boolean) completed);
    }
}
