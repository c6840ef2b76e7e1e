/*
 * Connect SDK action that routes the media through CastTranscodeService before playback and always
 * reports it as an HLS playlist. It sets no local constraint, so both local and remote media
 * qualify while a Connect device is connected.
 */
package com.dramemex.actions.connect;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.telratro.vihosts.models.Vimedia;
import com.dramemex.R;
import com.dramemex.actions.utils.ActionAvailability;
import com.dramemex.actions.utils.MobileActionAvailability;
import com.dramemex.cast.services.CastTranscodeService;
import com.dramemex.models.interfaces.IMedia;

/**
 * Transcoding MediaAction class
 */
public class TranscodePlayer extends IHttpPlayer {
    private static final ActionAvailability availability = MobileActionAvailability.create()
            .withConnect();

    @NonNull
    @Override
    protected Class<?> getCastService() {
        return CastTranscodeService.class;
    }

    @NonNull
    @Override
    protected String getMimeType(@NonNull String link) {
        // Ignores the link and reports the HLS playlist MIME type for the stream the transcode
        // service returns.
        return "application/vnd.apple.mpegurl";
    }

    @StringRes
    @Override
    public int getName() {
        return R.string.connect_transcode;
    }

    @Override
    public boolean isAvailable(@NonNull Context context, @NonNull IMedia media, @NonNull Vimedia vimedia) {
        return availability.check(media, vimedia);
    }
}
