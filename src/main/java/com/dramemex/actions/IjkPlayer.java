/*
 * Media action for the app's built-in video player. A static ActionAvailability, built once and
 * shared by every instance, accepts an item and media pair under Cast.NONE with
 * Vimedia.Type.VIDEO. This is the same rule shape as AudioPlayer's, but for video.
 * IjkInterface.start launches PlayerActivity through the Henson builder with the Vimedia and the
 * item's name as the title. Unlike EmbedPlayer, it does not pass the IMedia object itself.
 */
package com.dramemex.actions;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;

import com.telratro.vihosts.models.Vimedia;
import com.dramemex.R;
import com.dramemex.actions.bases.BaseMediaAction;
import com.dramemex.actions.utils.ActionAvailability;
import com.dramemex.actions.utils.MobileActionAvailability;
import com.dramemex.activities.Henson;
import com.dramemex.models.interfaces.IMedia;

public class IjkPlayer extends BaseMediaAction {

    // region Static

    private static final ActionAvailability availability = MobileActionAvailability.create()
            .withCast(MobileActionAvailability.Cast.NONE)
            .withType(Vimedia.Type.VIDEO);

    // endregion

    // region Methods

    @DrawableRes
    @Override
    protected int getIconRes() {
        // The app launcher icon doubles as this action's icon.
        return R.mipmap.ic_launcher;
    }

    @NonNull
    @Override
    protected Class<? extends Interface> getInterfaceClass() {
        return IjkInterface.class;
    }

    @StringRes
    @Override
    public int getName() {
        return R.string.wiseplay_player;
    }

    @Override
    public boolean isAvailable(@NonNull Context context, @NonNull IMedia item, @NonNull Vimedia media) {
        // The context plays no part; only item and media decide the result.
        return availability.check(item, media);
    }

    // endregion

    // region Internal classes

    public class IjkInterface extends Interface {

        // region Constructor

        public IjkInterface(@NonNull FragmentActivity activity, @NonNull IMedia station, @NonNull Vimedia media) {
            super(activity, station, media);
        }

        // endregion

        @Override
        public void start() {
            Intent intent = Henson.with(this)
                    .gotoPlayerActivity()
                    .media(mMedia)
                    .title(mItem.name)
                    .build();
            startActivity(intent);
        }
    }

    // endregion
}
