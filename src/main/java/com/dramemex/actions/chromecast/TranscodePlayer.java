/*
 * Chromecast action that routes media through CastTranscodeService before casting and sends the
 * result as a live stream. Its interface keeps the connector step from IHttpPlayer and Player's
 * load and controller flow. It overrides only the MediaInfo, which sets a fixed content type and
 * attaches no subtitle tracks.
 */
package com.dramemex.actions.chromecast;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.telratro.vihosts.models.Vimedia;
import com.dramemex.R;
import com.dramemex.actions.bases.BaseMediaAction;
import com.dramemex.actions.utils.ActionAvailability;
import com.dramemex.actions.utils.MobileActionAvailability;
import com.dramemex.cast.services.CastTranscodeService;
import com.dramemex.cast.utils.CastMedia;
import com.dramemex.models.interfaces.IMedia;

public class TranscodePlayer extends IHttpPlayer {

    public class CastTranscodeInterface extends IHttpPlayer.CastHttpInterface {

        public CastTranscodeInterface(@NonNull FragmentActivity activity,
                                      @NonNull IMedia item, @NonNull Vimedia media) {
            super(activity, item, media);
        }

        @NonNull
        @Override
        protected MediaInfo onCreateMediaInfo(@NonNull MediaMetadata metadata) {
            String url = mMedia.link;
            // Content type and stream type are fixed here, not guessed from the link, and no media
            // tracks are set, so onCreateMediaTracks is not reached on this path.
            return new MediaInfo.Builder(url)
                    .setContentType("video/mkv")
                    .setStreamType(MediaInfo.STREAM_TYPE_LIVE)
                    .setMetadata(metadata)
                    .build();
        }
    }

    private static final ActionAvailability availability =
            MobileActionAvailability.create().withChromecast();

    @NonNull
    @Override
    protected Class<?> getCastService() {
        return CastTranscodeService.class;
    }

    @NonNull
    @Override
    protected Class<? extends BaseMediaAction.Interface> getInterfaceClass() {
        return CastTranscodeInterface.class;
    }

    @StringRes
    @Override
    public int getName() {
        return R.string.chromecast_transcode;
    }

    @Override
    public boolean isAvailable(@NonNull Context context, @NonNull IMedia item, @NonNull Vimedia media) {
        String url = media.link;
        if (!availability.check(item, media))
            return false;

        // Any request headers make the action available at every support level. Without headers
        // only a level of 1 or less passes, so level 1 also passes Player's check while level 2
        // passes only Player's.
        if (!media.headers.isEmpty())
            return true;

        return CastMedia.getSupportLevel(url) <= 1;
    }

}
