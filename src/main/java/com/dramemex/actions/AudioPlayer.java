/*
 * Media action that plays audio through a service rather than an activity. A static
 * ActionAvailability, built once and shared by every instance, decides availability from the item
 * and the media. It is configured with Cast.NONE and Vimedia.Type.AUDIO. AudioInterface.start
 * sends AudioService an intent carrying the media, the item's name as the title, and the
 * ACTION_PLAY action.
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
import com.dramemex.models.interfaces.IMedia;
import com.dramemex.services.AudioService;

public class AudioPlayer extends BaseMediaAction {

    // region Static

    private static final ActionAvailability availability = MobileActionAvailability.create()
            .withCast(MobileActionAvailability.Cast.NONE)
            .withType(Vimedia.Type.AUDIO);

    // endregion

    // region Methods

    @DrawableRes
    @Override
    protected int getIconRes() {
        return R.mipmap.ic_launcher;
    }

    @NonNull
    @Override
    protected Class<? extends Interface> getInterfaceClass() {
        return AudioInterface.class;
    }

    @StringRes
    @Override
    public int getName() {
        return R.string.audio_player;
    }

    @Override
    public boolean isAvailable(@NonNull Context context, @NonNull IMedia item, @NonNull Vimedia media) {
        // The result depends only on item and media; the context is not consulted.
        return availability.check(item, media);
    }


    // endregion

    // region Internal classes

    public class AudioInterface extends Interface {

        // region Constructor

        public AudioInterface(@NonNull FragmentActivity activity, @NonNull IMedia station, @NonNull Vimedia media) {
            super(activity, station, media);
        }

        // endregion

        @Override
        public void start() {
            // The extras use the literal keys "media" and "title", so the service has to read
            // those same keys.
            Intent intent = new Intent(this, AudioService.class);
            intent.putExtra("media", mMedia);
            intent.putExtra("title", mItem.name);
            // Without this action the service receives the extras but no play action.
            intent.setAction(AudioService.ACTION_PLAY);
            startService(intent);
        }
    }

    // endregion
}
