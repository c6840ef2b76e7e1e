/*
 * Lets a subclass move itself into and out of the foreground with a notification it builds. Start
 * intents are handled on the calling thread by sending their action to onHandleAction. A boolean
 * tracks foreground state, so repeated startForeground calls post the notification only once, and
 * updateNotification reposts it under the same id.
 */
package com.dramemex.services.bases;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.support.annotation.NonNull;

public abstract class BaseForegroundService extends Service {

    private boolean foreground;
    private int notificationId;

    protected abstract int getNotificationId();

    public boolean isForeground() {
        return foreground;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The id is read only once here, so getNotificationId must already return its final value
        // during onCreate.
        notificationId = getNotificationId();
    }

    @NonNull
    protected abstract Notification onCreateNotification();

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground();
    }

    protected void onHandleAction(@NonNull Intent intent, @NonNull String action) {}

    protected void onHandleIntent(@NonNull Intent intent) {
        String action = intent.getAction();

        if(action != null) {
            onHandleAction(intent, action);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent != null) {
            onHandleIntent(intent);
        }

        return START_STICKY;
    }

    protected void onStartForeground() {}

    protected void onStopForeground() {}

    public void startForeground() {
        if(foreground) {
            return;
        }

        Notification notification = onCreateNotification();
        startForeground(notificationId, notification);
        foreground = true;
        onStartForeground();
    }

    public void stopForeground() {
        // Unlike startForeground, this runs even when the service is not in the foreground; it
        // removes the notification and calls onStopForeground every time.
        stopForeground(true);
        foreground = false;
        onStopForeground();
    }

    public void updateNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification notification = onCreateNotification();
        manager.notify(notificationId, notification);
    }

}
