/*
 * Fills in BaseCastNotification for transcoded casting: the Stop action sends an ACTION_STOP
 * intent to CastTranscodeService, and the content text comes from a string resource.
 * CastReaderNotification extends this class, keeping this text but pointing its stop intent at its
 * own service.
 */
package com.dramemex.cast.notifications;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.dramemex.R;
import com.dramemex.cast.notifications.bases.BaseCastNotification;
import com.dramemex.cast.services.CastTranscodeService;
import com.dramemex.cast.services.bases.BaseCastHttpService;

/**
 * Notification class that displays a informational notification and stops the
 * CastTranscodeService when the Stop Button is pressed.
 *
 */

public class CastTranscodeNotification extends BaseCastNotification {

    public CastTranscodeNotification(Context context) {
        super(context);
    }

    @NonNull
    @Override
    protected Intent createStopIntent() {
        Intent intent = new Intent(this, CastTranscodeService.class);
        intent.setAction(BaseCastHttpService.ACTION_STOP);
        return intent;
    }

    @NonNull
    @Override
    protected CharSequence getContentText() {
        return getText(R.string.serving_content_cast);
    }
}
