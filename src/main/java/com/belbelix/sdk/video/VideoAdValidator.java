package com.belbelix.sdk.video;

import android.content.Context;
import android.support.annotation.NonNull;

import com.belbelix.sdk.base.validators.AdSourceValidator;
import com.belbelix.sdk.logger.Logger;

/**
 * Decides whether a cached ad may be reused for a new load request.
 */
class VideoAdValidator implements AdSourceValidator<VideoAd> {

    @NonNull
    private final Context context;

    private final boolean closeButtonEnabled;

    public VideoAdValidator(@NonNull Context context, boolean closeButtonEnabled) {
        this.context = context;
        this.closeButtonEnabled = closeButtonEnabled;
    }

    /**
     * Contexts are compared by identity, so an ad made for another activity instance is always
     * rejected.
     */
    @Override
    public boolean isValid(@NonNull VideoAd ad) {
        // if it was created using a different activity, recreate it (possible memory leak)
        if (ad.getContext() != context) {
            Logger.warn("Ad is already initialized for different activity. Possible memory leak may occur.");

            return false;
        }

        // if it was created with a different close button settings, recreate it
        if (ad.isCloseButtonEnabled() != closeButtonEnabled) {
            // Logs the cached ad's setting, which is the opposite of the requested one.
            Logger.warn("Ad is already initialized with CloseButtonEnabled: " + !closeButtonEnabled);

            return false;
        }

        return true;
    }
}
