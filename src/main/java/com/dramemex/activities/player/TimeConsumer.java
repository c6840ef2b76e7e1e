/*
 * RxJava consumer passing each emitted time to the activity's onSleepTimerFired; exceptions thrown
 * there reach the stream.
 */
package com.dramemex.activities.player;

import io.reactivex.functions.Consumer;

final class TimeConsumer implements Consumer<Long> {

    private final BasePlayerAppActivity activity;

    TimeConsumer(final BasePlayerAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(final Long time) throws Exception {
        activity.onSleepTimerFired(time);
    }

}
