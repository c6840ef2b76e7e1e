/*
 * Connect SDK action for local media. It is available only while a Connect device is connected and
 * the Vimedia is local, and it streams the media through CastLocalService before playback.
 */
package com.dramemex.actions.connect;

import android.content.Context;
import android.support.annotation.NonNull;

import com.telratro.vihosts.models.Vimedia;
import com.dramemex.actions.utils.ActionAvailability;
import com.dramemex.actions.utils.MobileActionAvailability;
import com.dramemex.cast.services.CastLocalService;
import com.dramemex.cast.utils.CastMedia;
import com.dramemex.models.interfaces.IMedia;

/**
 * LocalPlayer MediaAction class.
 */
public class LocalPlayer extends IHttpPlayer {
    private static final ActionAvailability availability = MobileActionAvailability.create()
            .withConnect()
            .withLocal(true);

    @NonNull
    @Override
    protected Class<?> getCastService() {
        return CastLocalService.class;
    }

    @Override
    public boolean isAvailable(@NonNull Context context, @NonNull IMedia media, @NonNull Vimedia vimedia) {
        if (!availability.check(media, vimedia)) {
            return false;
        }

        // Beyond the shared checks, the link's format support level must be at least 1.
        return CastMedia.getFormatSupport(vimedia.link) >= 1;
    }
}
