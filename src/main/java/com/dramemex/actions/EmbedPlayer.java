/*
 * Media action that opens station links in an embed activity. isAvailable runs three checks in
 * order. The item must be a Station, YouTube watch URLs are refused, and only then does
 * EmbedUtils.is decide. EmbedInterface.start fetches the item as a Station and, when that
 * succeeds, passes it and the media to EmbedActivity through the Henson builder.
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
import com.dramemex.R;
import com.dramemex.actions.bases.BaseMediaAction;
import com.dramemex.actions.utils.ActionIconics;
import com.dramemex.activities.Henson;
import com.dramemex.embed.EmbedUtils;
import com.dramemex.models.Station;
import com.dramemex.models.interfaces.IMedia;
import com.dramemex.utils.YouTube;

public class EmbedPlayer extends BaseMediaAction {

    // region Methods

    @NonNull
    @Override
    public Drawable getIcon(@NonNull Context context) {
        // The icon is a FontAwesome glyph rather than a drawable resource, so getIcon is
        // overridden instead of getIconRes.
        return new ActionIconics(context, FontAwesome.Icon.faw_video);
    }

    @NonNull
    @Override
    protected Class<? extends Interface> getInterfaceClass() {
        return EmbedInterface.class;
    }

    @StringRes
    @Override
    public int getName() {
        return R.string.embed_player;
    }

    @Override
    public boolean isAvailable(@NonNull Context context, @NonNull IMedia item, @NonNull Vimedia media) {
        String url = media.link;
        if (!(item instanceof Station)) {
            return false;
        } else if (YouTube.isWatchUrl(url)) {
            return false;
        } else {
            return EmbedUtils.is(item, url);
        }
    }

    // endregion

    // region Internal classes

    public class EmbedInterface extends Interface {

        // region Constructor

        public EmbedInterface(@NonNull FragmentActivity activity, @NonNull IMedia station, @NonNull Vimedia media) {
            super(activity, station, media);
        }

        // endregion

        @Override
        public void start() {
            Station station = getItem(Station.class);
            // A null from getItem ends start silently, with no dialog and no activity.
            if (station == null) {
                return;
            }

            Intent intent = Henson.with(this)
                    .gotoEmbedActivity()
                    .media(mMedia)
                    .station(station)
                    .build();
            startActivity(intent);
        }
    }

    // endregion
}
