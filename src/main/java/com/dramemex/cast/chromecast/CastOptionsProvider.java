/*
 * Supplies the Cast framework's configuration: the default media receiver, reconnection and
 * resuming a saved session. One activity serves as both the expanded controller and the
 * notification target. getCastOptions builds the whole object by calling getCastMediaOptions,
 * which calls getNotificationOptions, so the activity name reaches both places. @Keep stops
 * ProGuard from stripping or renaming the class.
 */
package com.dramemex.cast.chromecast;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.dramemex.activities.CastControlsActivity;

import java.util.List;

import proguard.annotation.Keep;

@Keep
public class CastOptionsProvider implements OptionsProvider {
    /**
     * The default media receiver application.
     */
    private static final String receiverAppId = CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID;

    /**
     * Activity used both as expanded controller and as notification target
     */
    private static final String activityClassName = CastControlsActivity.class.getName();

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context appContext) {
        // No session providers are added beyond the Cast one.
        return null;
    }

    @NonNull
    public CastMediaOptions getCastMediaOptions() {
        return new CastMediaOptions.Builder()
                .setExpandedControllerActivityClassName(activityClassName)
                .setNotificationOptions(getNotificationOptions())
                .build();
    }

    @Override
    public CastOptions getCastOptions(Context context) {
        // Each call builds new option objects, and nothing is cached between calls. Both the
        // reconnection service and the resuming of a saved session are switched on.
        return new CastOptions.Builder()
                .setCastMediaOptions(getCastMediaOptions())
                .setEnableReconnectionService(true)
                .setReceiverApplicationId(receiverAppId)
                .setResumeSavedSession(true)
                .build();
    }

    public NotificationOptions getNotificationOptions() {
        return new NotificationOptions.Builder()
                .setTargetActivityClassName(activityClassName)
                .build();
    }
}
