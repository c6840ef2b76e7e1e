/*
 * Media action for YouTube playlist and video links. isAvailable accepts a link that passes either
 * YouTube.isPlaylistUrl or YouTube.isVideoUrl, and it ignores the item. YoutubeInterface.start
 * prefers the installed YouTube app and falls back to a web intent. It launches whichever intent
 * it built with startActivityForResult. YoutubeSdkPlayer extends this class and reuses this start
 * as its fallback.
 */
package com.dramemex.actions;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;

import com.telratro.vihosts.models.Vimedia;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.dramemex.actions.bases.BaseMediaAction;
import com.dramemex.actions.utils.ActionIconics;
import com.dramemex.common.R;
import com.dramemex.models.interfaces.IMedia;
import com.dramemex.utils.YouTube;

public class YoutubePlayer extends BaseMediaAction {

    // region Methods

    @NonNull
    @Override
    public Drawable getIcon(@NonNull Context context) {
        // The icon is a FontAwesome glyph, so getIcon is overridden rather than getIconRes.
        return new ActionIconics(context, FontAwesome.Icon.faw_youtube);
    }

    @NonNull
    @Override
    protected Class<? extends Interface> getInterfaceClass() {
        return YoutubeInterface.class;
    }

    @StringRes
    @Override
    public int getName() {
        return R.string.youtube_player;
    }

    @Override
    public boolean isAvailable(@NonNull Context context, @NonNull IMedia item, @NonNull Vimedia media) {
        return YouTube.isPlaylistUrl(media.link)
                || YouTube.isVideoUrl(media.link);
    }

    // endregion

    // region Internal classes

    public class YoutubeInterface extends Interface {

        // region Constructor

        public YoutubeInterface(@NonNull FragmentActivity activity, @NonNull IMedia station, @NonNull Vimedia media) {
            super(activity, station, media);
        }

        // endregion

        @Override
        public void start() {
            String url = mMedia.link;
            // Example: with the app missing, a video link yields the web intent instead of the app
            // intent; the same URL feeds both branches.
            Intent intent = YouTube.isInstalled(this)
                    ? YouTube.getAppIntent(url)
                    : YouTube.getWebIntent(url);
            startActivityForResult(intent);
        }
    }

    // endregion
}
