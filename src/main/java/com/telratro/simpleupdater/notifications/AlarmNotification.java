/*
 * Notification announcing that an update is available. The trigger base class makes a tap start
 * the update, and this class makes the notification dismiss itself when tapped. Its title and text
 * come from fixed string resources, not the app label.
 */
package com.telratro.simpleupdater.notifications;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.telratro.simpleupdater.R;
import com.telratro.simpleupdater.models.Update;
import com.telratro.simpleupdater.notifications.bases.BaseTriggerNotification;

public class AlarmNotification extends BaseTriggerNotification {

    public AlarmNotification(@NonNull Context context, @NonNull Update update) {
        super(context, update);
        // The URL hash is used as the id, so each distinct update URL gets its own notification
        // slot. Showing the same update again replaces the earlier one.
        setId(update.url.hashCode());
    }

    @Override
    @NonNull
    protected CharSequence getContentText() {
        return getText(R.string.su_update_alarm_message);
    }

    @Override
    @NonNull
    protected CharSequence getContentTitle() {
        return getText(R.string.su_update_available);
    }

    @Override
    protected int getSmallIcon(@Nullable ApplicationInfo applicationInfo) {
        return R.drawable.su_stat_alarm_notification;
    }

    @Override
    protected void setupNotification(@NonNull NotificationCompat.Builder builder) {
        super.setupNotification(builder);
        // Auto cancel removes the notification as soon as the user taps it.
        builder.setAutoCancel(true);
    }

}
