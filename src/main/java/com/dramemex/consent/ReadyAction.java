/*
 * Runs once the restore request terminates, on success or error, and makes ConsentSync subscribe
 * to changes and run its queued runnables.
 */
package com.dramemex.consent;

import io.reactivex.functions.Action;

final class ReadyAction implements Action {
    private final ConsentSync sync;

    ReadyAction(ConsentSync sync) {
        this.sync = sync;
    }

    @Override
    public void run() {
        sync.onRestoreComplete();
    }
}
