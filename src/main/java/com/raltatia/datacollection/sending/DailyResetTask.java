/*
 * A timer task that clears the daily last-send time, so the next check reloads it from the
 * database, and then cancels its own timer.
 */
package com.raltatia.datacollection.sending;

import java.util.Timer;
import java.util.TimerTask;

final class DailyResetTask extends TimerTask {
    final Timer timer;

    DailyResetTask(Timer timer) {
        this.timer = timer;
    }

    @Override
    public final void run() {
        DailySendingConfig.lastSendTime = 0;
        this.timer.cancel();
    }
}
