/*
 * Builds the ongoing cast notification shared by the cast services. A subclass supplies the stop
 * intent and the content text, and build() adds the app name as title, a Stop action and fixed
 * icons to the builder returned by getDefaultChannelNotification(). Pressing Stop delivers the
 * subclass's intent to its service through a PendingIntent.
 */
package com.dramemex.cast.notifications.bases;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.dramemex.R;
import com.dramemex.notifications.bases.BaseNotification;

/**
 * Base notification class that displays a informational notification and
 * stops a service if the stop button is pressed.
 *
 */

abstract public class BaseCastNotification extends BaseNotification {

    public BaseCastNotification(@NonNull Context context) {
        super(context, 0);
    }

    @NonNull
    private CharSequence getContentTitle() {
        return getText(R.string.app_name);
    }

    @NonNull
    private PendingIntent createStopPendingIntent() {
        // Request code and flags are both 0, so the intent's target service class is what keeps
        // the pending intents of different subclasses apart.
        return PendingIntent.getService(this, 0, createStopIntent(), 0);
    }

    @Override
    @NonNull
    public Notification build() {
        return getDefaultChannelNotification()
                .addAction(R.drawable.abc_ic_clear_mtrl_alpha,
                        getText(R.string.stop),
                        createStopPendingIntent())
                .setContentText(getContentText())
                .setContentTitle(getContentTitle())
                .setLargeIcon(getLargeIcon())
                .setOngoing(true)
                .setSmallIcon(R.drawable.stat_sys_wifi)
                .build();
    }

    @NonNull
    abstract protected Intent createStopIntent();

    @NonNull
    abstract protected CharSequence getContentText();
}
