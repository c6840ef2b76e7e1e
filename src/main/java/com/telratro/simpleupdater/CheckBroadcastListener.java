/*
 * Adapts a CheckTask result to the explicit check path: when a check finds an update, the owning
 * UpdaterService sends an ACTION_NOTIFY broadcast carrying it.
 */
package com.telratro.simpleupdater;

import com.telratro.simpleupdater.models.Update;
import com.telratro.simpleupdater.tasks.CheckTask;

final class CheckBroadcastListener implements CheckTask.Listener {

    private final UpdaterService service;

    private CheckBroadcastListener(UpdaterService service) {
        this.service = service;
    }

    public static CheckTask.Listener create(UpdaterService service) {
        return new CheckBroadcastListener(service);
    }

    @Override
    public void onUpdateAvailable(Update update) {
        service.sendNotifyBroadcast(update);
    }
}
