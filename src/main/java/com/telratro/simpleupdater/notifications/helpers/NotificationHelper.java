/*
 * Context wrapper that owns the notification manager. On Android O and later it registers the
 * updater channel every time a helper is constructed, so the channel exists before any
 * notification built on it is posted. The channel name comes from a string resource, and its
 * importance is the default level.
 */
package com.telratro.simpleupdater.notifications.helpers;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.telratro.simpleupdater.R;

public class NotificationHelper extends ContextWrapper {

    /**
     * BaseNotification uses this same id when it creates its builder, so the two must match for
     * notifications to land on the registered channel.
     */
    public static final String CHANNEL_UPDATER = "simpleupdater";

    private NotificationManager manager;

    public NotificationHelper(@NonNull Context base) {
        super(base);
        // Notification channels exist only from API 26, and older versions ignore the channel id
        // given to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createDefaultChannel();
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createDefaultChannel() {
        createChannel(NotificationHelper.CHANNEL_UPDATER, R.string.su_notification_channel,
                NotificationManager.IMPORTANCE_DEFAULT);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createChannel(@NonNull String channelId,
                               @StringRes int name,
                               int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, getString(name), importance);
        getManager().createNotificationChannel(channel);
    }

    public void cancel(int id) {
        getManager().cancel(id);
    }

    @NonNull
    public NotificationManager getManager() {
        // The manager is looked up once and cached for the cancel and notify calls.
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    public void notify(int id, @NonNull Notification notification) {
        getManager().notify(id, notification);
    }

}
