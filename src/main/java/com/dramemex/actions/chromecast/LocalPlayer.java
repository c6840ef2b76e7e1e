/*
 * Chromecast action that prepares media through CastLocalService before casting, keeping Player's
 * name, icon and loading path.
 */
package com.dramemex.actions.chromecast;

import android.content.Context;
import android.support.annotation.NonNull;

import com.telratro.vihosts.models.Vimedia;
import com.dramemex.actions.utils.ActionAvailability;
import com.dramemex.actions.utils.MobileActionAvailability;
import com.dramemex.cast.services.CastLocalService;
import com.dramemex.cast.utils.CastMedia;
import com.dramemex.models.interfaces.IMedia;

public class LocalPlayer extends IHttpPlayer {

    private static final ActionAvailability availability =
            MobileActionAvailability.create().withChromecast().withLocal(true);

    @NonNull
    @Override
    protected Class<?> getCastService() {
        return CastLocalService.class;
    }

    @Override
    public boolean isAvailable(@NonNull Context context, @NonNull IMedia item, @NonNull Vimedia media) {
        // This rule differs from Player's only by withLocal(true), and the final test uses
        // CastMedia.getFormatSupport on the link instead of getSupportLevel; a result of 1 or more
        // passes.
        if (!availability.check(item, media))
            return false;

        return CastMedia.getFormatSupport(media.link) >= 1;
    }

}
