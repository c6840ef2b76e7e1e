package com.dramemex.cast.notifications;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.dramemex.cast.services.CastReaderService;
import com.dramemex.cast.services.bases.BaseCastHttpService;

/**
 * Notification class that displays a informational notification and stops the
 * CastReaderService when the Stop Button is pressed.
 *
 */

public class CastReaderNotification extends CastTranscodeNotification {

    public CastReaderNotification(Context context) {
        super(context);
    }

    @NonNull
    @Override
    protected Intent createStopIntent() {
        // The stop action goes to the reader service, not the transcode service the parent class
        // targets.
        Intent intent = new Intent(this, CastReaderService.class);
        intent.setAction(BaseCastHttpService.ACTION_STOP);
        return intent;
    }
}
