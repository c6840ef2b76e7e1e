/*
 * Notification reporting a failed update. Like the alarm notification, tapping it sends the update
 * intent again for the same Update. It keeps the base default id and uses the system error icon.
 */
package com.telratro.simpleupdater.notifications;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.telratro.simpleupdater.R;
import com.telratro.simpleupdater.models.Update;
import com.telratro.simpleupdater.notifications.bases.BaseTriggerNotification;

public class ErrorNotification extends BaseTriggerNotification {

    public ErrorNotification(@NonNull Context context, @NonNull Update update) {
        super(context, update);
    }

    @Override
    @NonNull
    protected CharSequence getContentText() {
        return getText(R.string.su_notification_error_text);
    }

    @Override
    @NonNull
    protected CharSequence getContentTitle() {
        // The title is the app's label when the app has a label resource, and the error title
        // string otherwise.
        return getAppTitle(R.string.su_notification_error_title);
    }

    @Override
    protected int getSmallIcon(@Nullable ApplicationInfo applicationInfo) {
        return android.R.drawable.stat_notify_error;
    }

}
