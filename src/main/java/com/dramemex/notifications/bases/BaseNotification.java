/*
 * Base for notifications posted under a fixed id: subclasses supply build, show posts the result
 * under mId, and hide cancels that id. It also provides the launcher bitmap and a PendingIntent
 * that opens the app.
 */
package com.dramemex.notifications.bases;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.telratro.vihosts.utils.Callable;
import com.dramemex.R;
import com.dramemex.notifications.helpers.NotificationHelper;

public abstract class BaseNotification extends NotificationHelper {

    protected int mId;

    public BaseNotification(@NonNull Context context, int id) {
        super(context);

        this.mId = id;
    }

    @NonNull
    public abstract Notification build();

    @Nullable
    protected Bitmap getLargeIcon() {
        // BitmapFactory returns null when the resource cannot be decoded, hence Nullable.
        return BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
    }

    @NonNull
    protected PendingIntent getLaunchIntent() {
        final PackageManager manager = getPackageManager();
        final String packageName = getPackageName();

        // Falls back to an empty intent when the launch intent lookup fails
        Intent intent = Callable.call(new LaunchIntentCallable(manager, packageName), new Intent());
        return PendingIntent.getActivity(this, 0, intent, 0);
    }

    /**
     * Package-private and static so LaunchIntentCallable can call it; it is declared to throw
     * Exception to match Callable.call.
     */
    static Intent getLaunchIntentForPackage(PackageManager manager, String packageName) throws Exception {
        return manager.getLaunchIntentForPackage(packageName);
    }

    public void hide() {
        cancel(mId);
    }

    public void show() {
        notify(mId, build());
    }
}
