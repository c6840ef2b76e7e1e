/*
 * When fired, resets SendingConfig's shared lastSendTime to zero and cancels the Timer it was
 * given, stopping any further tasks on that timer.
 */
package com.raltatia.datacollection.sending;

import java.util.Timer;
import java.util.TimerTask;

class ResetTask extends TimerTask {
    final SendingConfig config;
    final Timer       timer;

    ResetTask(SendingConfig sendingConfig, Timer timer) {
        this.config = sendingConfig;
        this.timer = timer;
    }

    @Override
    public void run() {
        SendingConfig.lastSendTime = 0L;
        this.timer.cancel();
    }
}
