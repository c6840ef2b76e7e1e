/*
 * Download progress notification with a cancel action that sends UpdaterService.ACTION_CANCEL to
 * the service. The builder is set up once, on the first build. Each later show or build call
 * passes the progress percentage as its first parameter, and only the content text is rewritten.
 * setOnlyAlertOnce stops these repeated updates from alerting again.
 */
package com.telratro.simpleupdater.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.telratro.simpleupdater.R;
import com.telratro.simpleupdater.UpdaterService;
import com.telratro.simpleupdater.notifications.bases.BaseNotification;

public class UpdateNotification extends BaseNotification {

    public UpdateNotification(@NonNull Context context) {
        super(context);
    }

    @NonNull
    private PendingIntent createCancelIntent() {
        Intent intent = new Intent(this, UpdaterService.class);
        intent.setAction(UpdaterService.ACTION_CANCEL);
        // With request code 0 and no flags, later calls get back the matching existing pending
        // intent instead of a new one.
        return PendingIntent.getService(this, 0, intent, 0);
    }

    @Override
    protected int getSmallIcon(@Nullable ApplicationInfo applicationInfo) {
        return android.R.drawable.stat_sys_download;
    }

    @NonNull
    private String getMessageText() {
        return getString(R.string.su_notification_text);
    }

    @NonNull
    private CharSequence getTitleText() {
        return getAppTitle(R.string.su_notification_title);
    }

    @Override
    protected void setupNotification(@NonNull NotificationCompat.Builder builder) {
        super.setupNotification(builder);
        PendingIntent intent = createCancelIntent();
        builder.setContentText(getMessageText());
        builder.setContentTitle(getTitleText());
        builder.setOnlyAlertOnce(true);
        // Action buttons are not displayed before Jelly Bean, so on those versions a tap on the
        // notification body sends the cancel intent instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            builder.setContentIntent(intent);
        }
        builder.addAction(android.R.drawable.ic_menu_close_clear_cancel,
                getText(R.string.su_cancel), intent);
    }

    @Override
    protected void updateNotification(@NonNull NotificationCompat.Builder builder,
                                      Object... params) {
        super.updateNotification(builder, params);
        // params[0] must be an Integer, so show or build without parameters throws. A negative
        // value shows the plain message. For example, 42 shows the message followed by " (42%)".
        int progress = (Integer) params[0];
        StringBuilder contentText = new StringBuilder(getMessageText());
        if (progress >= 0) {
            contentText.append(" (");
            contentText.append(progress);
            contentText.append("%)");
        }
        // mBuilder is the same builder that build passes in, so writing to it changes the
        // notification about to be built.
        mBuilder.setContentText(contentText.toString());
    }

}
