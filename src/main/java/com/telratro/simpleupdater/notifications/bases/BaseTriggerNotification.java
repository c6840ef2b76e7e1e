/*
 * Base for notifications that, when tapped, send UpdaterService.ACTION_UPDATE carrying the held
 * Update to the service. Subclasses supply only the text and title. The intent, text and title are
 * applied once, during builder setup.
 */
package com.telratro.simpleupdater.notifications.bases;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

import com.telratro.simpleupdater.UpdaterService;
import com.telratro.simpleupdater.models.Update;

public abstract class BaseTriggerNotification extends BaseNotification {

    private Update update;

    public BaseTriggerNotification(@NonNull Context context, @NonNull Update update) {
        super(context);
        this.update = update;
    }

    @NonNull
    protected PendingIntent getPendingIntent() {
        Intent intent = new Intent(this, UpdaterService.class);
        intent.setAction(UpdaterService.ACTION_UPDATE);
        intent.putExtra(UpdaterService.EXTRA_UPDATE, update);
        // Extras are not part of intent matching, so FLAG_CANCEL_CURRENT replaces any earlier
        // pending intent with this action and request code 0. This way the extra carries this
        // notification's Update, not an older one.
        return PendingIntent.getService(this, 0,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @NonNull
    protected abstract CharSequence getContentText();

    @NonNull
    protected abstract CharSequence getContentTitle();

    @Override
    protected void setupNotification(@NonNull NotificationCompat.Builder builder) {
        super.setupNotification(builder);
        builder.setContentIntent(getPendingIntent());
        builder.setContentText(getContentText());
        builder.setContentTitle(getContentTitle());
    }

}
