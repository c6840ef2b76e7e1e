/*
 * Stateless singleton that runs each Runnable it receives. ConsentSync.runPending streams its
 * queue through it in insertion order before clearing the queue.
 */
package com.dramemex.consent;

import com.annimon.stream.function.Consumer;

final class RunnableConsumer implements Consumer {
    static final Consumer instance = new RunnableConsumer();

    private RunnableConsumer() {}

    @Override
    public void accept(Object object) {
        ((Runnable) object).run();
    }
}
