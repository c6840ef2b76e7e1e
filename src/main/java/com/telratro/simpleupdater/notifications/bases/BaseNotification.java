/*
 * Base for the updater notifications. It creates one NotificationCompat builder lazily on the
 * updater channel, lets subclasses configure it once, refreshes it on every build, and posts or
 * cancels it under an integer id. The first build call runs createBuilder, which calls the
 * overridable setupNotification. Later calls reuse the stored builder and only run
 * updateNotification with the given parameters before producing a new Notification. show builds
 * and posts in one step, so setId must be called before show for cancel to reach the same
 * notification.
 */
package com.telratro.simpleupdater.notifications.bases;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.telratro.simpleupdater.notifications.helpers.NotificationHelper;

public abstract class BaseNotification extends NotificationHelper {

    protected NotificationCompat.Builder mBuilder;
    /**
     * This default id is shared by every subclass that never calls setId, so two such
     * notifications shown together replace each other.
     */
    protected int mId = 1;

    public BaseNotification(@NonNull Context context) {
        super(context);
    }

    @DrawableRes
    protected abstract int getSmallIcon(@Nullable ApplicationInfo applicationInfo);

    @NonNull
    protected Bitmap getLargeIcon(@Nullable ApplicationInfo applicationInfo) {
        // Uses the app icon when application info is available and the subclass's small icon
        // otherwise.
        int icon = applicationInfo != null ? applicationInfo.icon : getSmallIcon(null);
        return BitmapFactory.decodeResource(getResources(), icon);
    }

    @NonNull
    protected NotificationCompat.Builder createBuilder() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,
                NotificationHelper.CHANNEL_UPDATER);
        setupNotification(builder);
        return builder;
    }

    protected void setupNotification(@NonNull NotificationCompat.Builder builder) {
        ApplicationInfo applicationInfo = getApplicationInfo();
        builder.setLargeIcon(getLargeIcon(applicationInfo));
        builder.setSmallIcon(getSmallIcon(applicationInfo));
    }

    protected void updateNotification(@NonNull NotificationCompat.Builder builder, Object... params) {

    }

    @NonNull
    protected CharSequence getAppTitle(int defaultValue) {
        ApplicationInfo applicationInfo = getApplicationInfo();
        // labelRes is 0 when the label is not a resource, and the given default resource is used
        // then.
        int resId = applicationInfo != null && applicationInfo.labelRes != 0
                ? applicationInfo.labelRes : defaultValue;
        return getText(resId);
    }

    public void show(Object... params) {
        getNotificationManager().notify(mId, build(params));
    }

    public void cancel() {
        getNotificationManager().cancel(mId);
    }

    @NonNull
    protected NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @NonNull
    public Notification build(Object... params) {
        // Setup is deferred to the first build, so the overridable setup methods run only after
        // subclass constructors have stored their fields, such as the Update in
        // BaseTriggerNotification.
        if (mBuilder == null) {
            mBuilder = createBuilder();
        }
        updateNotification(mBuilder, params);
        return mBuilder.build();
    }

    public void setId(int id) {
        mId = id;
    }

}
