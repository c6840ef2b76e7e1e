/*
 * Dispatches updater actions sent to the service: alarm and check each start a CheckTask, clean
 * starts a CleanTask, update starts at most one UpdateTask, and cancel stops it. The service
 * listens to its own UpdateTask, keeping a foreground progress notification with id 1 while it
 * runs and showing an error notification if it fails. updateTask is the shared state: the
 * synchronized callbacks and cancel guard it, and isUpdating treats a finished task as idle.
 */
package com.telratro.simpleupdater;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.telratro.simpleupdater.http.OkHttp;
import com.telratro.simpleupdater.models.Update;
import com.telratro.simpleupdater.notifications.AlarmNotification;
import com.telratro.simpleupdater.notifications.ErrorNotification;
import com.telratro.simpleupdater.notifications.UpdateNotification;
import com.telratro.simpleupdater.tasks.CheckTask;
import com.telratro.simpleupdater.tasks.CleanTask;
import com.telratro.simpleupdater.tasks.UpdateTask;

public class UpdaterService extends IntentService implements UpdateTask.Listener {
    public static final String ACTION_ALARM = "com.telratro.simpleupdater.action.ALARM";
    public static final String ACTION_CANCEL = "com.telratro.simpleupdater.action.CANCEL";
    public static final String ACTION_CHECK = "com.telratro.simpleupdater.action.CHECK";
    public static final String ACTION_CLEAN = "com.telratro.simpleupdater.action.CLEAN";
    public static final String ACTION_NOTIFY = "com.telratro.simpleupdater.action.NOTIFY";
    public static final String ACTION_UPDATE = "com.telratro.simpleupdater.action.UPDATE";
    public static final String EXTRA_UPDATE = "update";
    public static final String EXTRA_URL = "url";
    private UpdateNotification notification;
    private UpdateTask updateTask;

    @Override
    public void onCreate() {
        super.onCreate();
        OkHttp.initialize(this);
        this.notification = new UpdateNotification(this);
    }

    @Override
    protected void onHandleIntent(@NonNull Intent intent) {
        String action = intent.getAction();
        Bundle extras = intent.getExtras();
        // The action is read without a null check, so every start intent must carry one; unmatched
        // actions, ACTION_NOTIFY included, are ignored.
        if (action.equals(ACTION_ALARM)) {
            onActionAlarm(extras);
        }
        if (action.equals(ACTION_CANCEL)) {
            onActionCancel();
        }
        if (action.equals(ACTION_CHECK)) {
            onActionCheck(extras);
        }
        if (action.equals(ACTION_CLEAN)) {
            onActionClean();
        }
        if (action.equals(ACTION_UPDATE)) {
            onActionUpdate(extras);
        }
    }

    @Override
    public synchronized void onUpdateStarted(@NonNull Update update) {
        // Goes foreground with progress -1 before any progress is reported; later calls reuse id
        // 1, so they replace this notification.
        startForeground(1, this.notification.build(-1));
    }

    @Override
    public synchronized void onUpdateProgress(@NonNull Update update, int progress) {
        // Progress that arrives after cancel cleared the task, or after it finished, is dropped so
        // it cannot bring the notification back.
        if (!isUpdating()) {
            return;
        }
        startForeground(1, this.notification.build(progress));
    }

    @Override
    public synchronized void onUpdateFinished(@NonNull Update update, boolean success) {
        // Removes the progress notification first, so a failure leaves only the error
        // notification.
        stopForeground(true);
        if (!success) {
            new ErrorNotification(this, update).show();
        }
        this.updateTask = null;
    }

    final void sendNotifyBroadcast(@NonNull Update update) {
        Intent intent = new Intent(ACTION_NOTIFY);
        intent.putExtra(EXTRA_UPDATE, update);
        sendBroadcast(intent);
    }

    private boolean isUpdating() {
        // A finished task counts as idle even before onUpdateFinished clears the field.
        return this.updateTask != null && !this.updateTask.getStatus().equals(AsyncTask.Status.FINISHED);
    }

    protected void onActionAlarm(@NonNull Bundle extras) {
        CheckTask.run(this, extras, CheckAlarmListener.create(this));
    }

    protected synchronized void onActionCancel() {
        stopForeground(true);
        // cancel(false) does not interrupt the running work; the task ends on its own.
        if (this.updateTask != null && !this.updateTask.isCancelled()) {
            this.updateTask.cancel(false);
        }
        this.updateTask = null;
    }

    protected void onActionCheck(@NonNull Bundle extras) {
        CheckTask.run(this, extras, CheckBroadcastListener.create(this));
    }

    protected void onActionClean() {
        CleanTask.run(this);
    }

    protected void onActionUpdate(@NonNull Bundle extras) {
        // A second update request while one is running is ignored.
        if (isUpdating()) {
            return;
        }
        this.updateTask = UpdateTask.run(this, extras, this);
    }

    protected void onShowAlarmNotification(@NonNull Update update) {
        new AlarmNotification(this, update).show();
    }
}
