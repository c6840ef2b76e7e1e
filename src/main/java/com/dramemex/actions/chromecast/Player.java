/*
 * Casts a media item to a Chromecast device and then opens the cast controller screen. The inner
 * interface's start builds the controller intent first. It then builds a MediaInfo from generic
 * metadata about the item plus the media's supported subtitle tracks, and passes both to
 * Chromecast.load with a ControllerLauncher that opens the intent when called back. The build
 * steps are protected hooks, so subclasses can replace the MediaInfo or its tracks while keeping
 * the same flow.
 */
package com.dramemex.actions.chromecast;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;

import com.annimon.stream.Stream;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.common.images.WebImage;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.models.Vitrack;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.dramemex.R;
import com.dramemex.actions.bases.BaseMediaAction;
import com.dramemex.actions.utils.ActionAvailability;
import com.dramemex.actions.utils.ActionIconics;
import com.dramemex.actions.utils.MobileActionAvailability;
import com.dramemex.cast.chromecast.Chromecast;
import com.dramemex.cast.utils.CastMedia;
import com.dramemex.cast.utils.CastUtils;
import com.dramemex.cast.utils.ContentType;
import com.dramemex.cast.utils.StreamType;
import com.dramemex.models.interfaces.IMedia;

import java.util.List;

public class Player extends BaseMediaAction {

    public class ChromecastInterface extends BaseMediaAction.Interface {

        public ChromecastInterface(@NonNull FragmentActivity activity,
                                   @NonNull IMedia item, @NonNull Vimedia media) {
            super(activity, item, media);
        }

        private boolean isSupportedSubtitle(@NonNull Vitrack track) {
            // A track counts only if it is a subtitle and CastMedia accepts its URL, so other
            // track types never reach the Cast track list.
            return track.type == Vitrack.Type.SUBTITLE
                    && CastMedia.isSubtitleSupported(track.url);
        }

        /**
         * Opens the cast controller once the media has been loaded.
         */
        final void launchController(Intent object, Void nil) {
            startActivityForResult(object);
        }

        /**
         * Used by the subtitle track filter.
         */
        final boolean matchesSubtitle(Vitrack track) {
            return isSupportedSubtitle(track);
        }

        @NonNull
        protected MediaTrack onCreateSubtitle(int index, @NonNull Vitrack track) {
            String name = getString(R.string.subtitle);
            // Track ids are the filtered index plus one, so they start at 1; the localized
            // subtitle string is both language and name, so every track shows the same label.
            return new MediaTrack.Builder(index + 1, MediaTrack.TYPE_TEXT)
                    .setContentId(track.url)
                    .setLanguage(name)
                    .setName(name)
                    .setSubtype(MediaTrack.SUBTYPE_SUBTITLES)
                    .build();
        }

        @NonNull
        protected MediaInfo onCreateMediaInfo(@NonNull MediaMetadata metadata) {
            // The link is used as the content id, and both content type and stream type are
            // guessed from it.
            String url = mMedia.link;
            List<MediaTrack> tracks = onCreateMediaTracks();
            return new MediaInfo.Builder(url)
                    .setContentType(ContentType.guessContentType(url))
                    .setStreamType(StreamType.guessStreamType(url))
                    .setMetadata(metadata)
                    .setMediaTracks(tracks)
                    .build();
        }

        @NonNull
        protected List<MediaTrack> onCreateMediaTracks() {
            // Indexes come from mapIndexed after filtering, so they count only kept tracks: for
            // [audio, subtitle A, unsupported subtitle B, subtitle C] the result is A with id 1
            // and C with id 2.
            return Stream.of(mMedia.tracks)
                    .filter(new SubtitleFilter(this))
                    .mapIndexed(new SubtitleTrackMapper(this))
                    .toList();
        }

        @NonNull
        protected MediaMetadata onCreateMetadata() {
            MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_GENERIC);
            Uri artUri = CastUtils.getImageUri(mItem);
            metadata.addImage(new WebImage(artUri));
            metadata.putString(MediaMetadata.KEY_STUDIO, "");
            metadata.putString(MediaMetadata.KEY_SUBTITLE, mItem.name);
            metadata.putString(MediaMetadata.KEY_TITLE, getString(R.string.app_name));
            return metadata;
        }

        @Override
        public void start() {
            // The intent is built before loading so the callback only has to launch it; the
            // controller opens only when Chromecast.load invokes the ControllerLauncher.
            Intent intent = Chromecast.getControllerIntent(this);
            MediaInfo media = onCreateMediaInfo(onCreateMetadata());
            Chromecast.load(this, media, new ControllerLauncher(this, intent));
        }

    }

    /**
     * Shared by all Player instances; withLocal(false) is the only difference from LocalPlayer's
     * rule, and TranscodePlayer's rule has no withLocal.
     */
    private static final ActionAvailability availability =
            MobileActionAvailability.create().withChromecast().withLocal(false);

    @NonNull
    @Override
    public Drawable getIcon(@NonNull Context context) {
        return new ActionIconics(context, MaterialDesignIconic.Icon.gmi_cast);
    }

    @NonNull
    @Override
    protected Class<? extends BaseMediaAction.Interface> getInterfaceClass() {
        return ChromecastInterface.class;
    }

    @StringRes
    @Override
    public int getName() {
        return R.string.chromecast_player;
    }

    @Override
    public boolean isAvailable(@NonNull Context context, @NonNull IMedia item, @NonNull Vimedia media) {
        String url = media.link;
        if (!availability.check(item, media))
            return false;

        // Media that passes the shared rule is offered only when the link's support level is 1 or
        // more; TranscodePlayer accepts levels up to 1, so level 1 passes both.
        return CastMedia.getSupportLevel(url) >= 1;
    }

}
