/*
 * ContextWrapper that sets up notification channels and gives access to the NotificationManager.
 * On Android O and later the constructor registers the default and audio channels each time a
 * helper is created. The builder methods target those channel ids, and cancel and notify go
 * through a NotificationManager fetched on first use.
 */
package com.dramemex.notifications.helpers;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.NotificationCompat;

import com.dramemex.R;

public class NotificationHelper extends ContextWrapper {

    public static final String CHANNEL_AUDIO = "audio";
    public static final String CHANNEL_DEFAULT = "default";

    private NotificationManager manager;

    public NotificationHelper(@NonNull Context context) {
        super(context);

        // Channels exist only from O; on earlier versions NotificationCompat ignores the channel
        // id given to its builders.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannels();
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createChannels() {
        // Creating a channel whose id already exists only updates its name, so repeating this for
        // each helper keeps the user's channel settings.
        createChannel(CHANNEL_DEFAULT, R.string.notification_channel_default, NotificationManager.IMPORTANCE_DEFAULT);
        createChannel(CHANNEL_AUDIO, R.string.notification_channel_audio, NotificationManager.IMPORTANCE_LOW);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createChannel(@NonNull String name, @StringRes int id, int importance) {
        // name is the channel id, and id is the string resource used as the user-visible label.
        getManager().createNotificationChannel(
            new NotificationChannel(name, getString(id), importance));
    }

    public void cancel(int id) {
        getManager().cancel(id);
    }

    @NonNull
    public NotificationCompat.Builder getAudioChannelNotification() {
        return new NotificationCompat.Builder(this, CHANNEL_AUDIO);
    }

    @NonNull
    public NotificationCompat.Builder getDefaultChannelNotification() {
        return new NotificationCompat.Builder(this, CHANNEL_DEFAULT);
    }

    @NonNull
    public NotificationManager getManager() {
        // Fetched once and kept; on O and later the constructor already triggers this through
        // createChannel.
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    public void notify(int id, @NonNull Notification notification) {
        getManager().notify(id, notification);
    }
}
