/*
 * Supplies the two pieces a BaseCastNotification leaves open for local-file casting: a stop intent
 * aimed at CastLocalService with the ACTION_STOP action, and content text read from a string
 * resource. The base class builds the ongoing notification and wraps this intent in a
 * PendingIntent for its Stop action.
 */
package com.dramemex.cast.notifications;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.dramemex.R;
import com.dramemex.cast.notifications.bases.BaseCastNotification;
import com.dramemex.cast.services.CastLocalService;
import com.dramemex.cast.services.bases.BaseCastHttpService;

/**
 * Notification class that displays a informational notification and stops the
 * CastLocalService when the Stop Button is pressed.
 *
 */

public class CastLocalNotification extends BaseCastNotification {

    public CastLocalNotification(Context context) {
        super(context);
    }

    @NonNull
    @Override
    protected Intent createStopIntent() {
        Intent intent = new Intent(this, CastLocalService.class);
        intent.setAction(BaseCastHttpService.ACTION_STOP);
        return intent;
    }

    @NonNull
    @Override
    protected CharSequence getContentText() {
        return getText(R.string.serving_local_content_cast);
    }
}
