/*
 * Builds the ongoing playback notification on the audio channel, showing the track, the app name
 * and the launcher icon, with either a pause or a play action followed by stop. Each action is a
 * PendingIntent that sends its action string to AudioService. The static build creates a one-off
 * instance and returns its Notification.
 */
package com.dramemex.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.NotificationCompat;

import com.dramemex.R;
import com.dramemex.notifications.bases.BaseNotification;
import com.dramemex.services.AudioService;

public class AudioNotification extends BaseNotification {

    private boolean playing;
    private String trackName;

    public AudioNotification(@NonNull Context context, @NonNull String trackName, boolean playing) {
        // Id 0 is the value inherited show and hide pass to notify and cancel.
        super(context, 0);

        this.playing = playing;
        this.trackName = trackName;
    }

    private void addAction(@NonNull NotificationCompat.Builder builder,
        @DrawableRes int iconRes,
        @StringRes int titleRes,
        @NonNull String action) {
        builder.addAction(iconRes, getString(titleRes), getPendingIntent(action));
    }

    @NonNull
    public static Notification build(@NonNull Context context, @NonNull String trackName, boolean playing) {
        return new AudioNotification(context, trackName, playing).build();
    }

    @Override
    @NonNull
    public Notification build() {
        NotificationCompat.Builder builder = getAudioChannelNotification()
            .setContentText(getString(R.string.playing, trackName))
            .setContentTitle(getString(R.string.app_name))
            .setLargeIcon(getLargeIcon())
            .setOngoing(true)
            .setSmallIcon(R.drawable.ic_stat_wiseplay);

        // Exactly one of pause or play is added, so the toggle action always comes before stop.
        if (playing) {
            addAction(builder, R.drawable.ic_pause_white_48dp, R.string.pause, AudioService.ACTION_PAUSE);
        }

        if (!playing) {
            addAction(builder, R.drawable.ic_play_arrow_white_48dp, R.string.play, AudioService.ACTION_START);
        }

        addAction(builder, R.drawable.ic_stop_white_48dp, R.string.stop, AudioService.ACTION_STOP);

        return builder.build();
    }

    @NonNull
    protected PendingIntent getPendingIntent(@NonNull String action) {
        Intent intent = new Intent(this, AudioService.class);
        intent.setAction(action);
        // Every action uses request code 0 and no flags; the intents differ only by action, which
        // PendingIntent matching compares, so each button keeps its own intent.
        return PendingIntent.getService(this, 0, intent, 0);
    }
}
