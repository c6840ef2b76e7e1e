/*
 * Adapts a CheckTask result to the alarm path: when a check finds an update, it asks the owning
 * UpdaterService to show an alarm notification for it.
 */
package com.telratro.simpleupdater;

import com.telratro.simpleupdater.models.Update;
import com.telratro.simpleupdater.tasks.CheckTask;

final class CheckAlarmListener implements CheckTask.Listener {

    private final UpdaterService service;

    private CheckAlarmListener(UpdaterService service) {
        this.service = service;
    }

    public static CheckTask.Listener create(UpdaterService service) {
        return new CheckAlarmListener(service);
    }

    @Override
    public void onUpdateAvailable(Update update) {
        service.onShowAlarmNotification(update);
    }
}
