/*
 * Wraps TimerDialog.parseMinutes on the held text in a Callable, which TimerDialog runs with a
 * fallback of 0.
 */
package com.dramemex.dialogs.player;

import java.util.concurrent.Callable;

final class MinutesParseCallable implements Callable<Long> {
    private final String text;

    MinutesParseCallable(String text) {
        this.text = text;
    }

    @Override
    public Long call() throws Exception {
        return TimerDialog.parseMinutes(this.text);
    }
}
