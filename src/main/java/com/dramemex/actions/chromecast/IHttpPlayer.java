/*
 * Chromecast action that first prepares the media through a CastConnector bound to the service
 * class each subclass names, then casts the result with Player's loading path. start only starts
 * the connector. The load happens later in onCastConnectorResult, and only when that callback
 * returns media.
 */
package com.dramemex.actions.chromecast;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.telratro.vihosts.models.Vimedia;
import com.dramemex.actions.bases.BaseMediaAction;
import com.dramemex.actions.utils.CastConnector;
import com.dramemex.cast.CastDevice;
import com.dramemex.models.interfaces.IMedia;

public abstract class IHttpPlayer extends Player {

    public class CastHttpInterface extends Player.ChromecastInterface
            implements CastConnector.Listener {

        private CastConnector castConnector;

        public CastHttpInterface(@NonNull FragmentActivity activity,
                                 @NonNull IMedia item, @NonNull Vimedia media) {
            super(activity, item, media);

            castConnector = new CastConnector(activity, getCastService(), media);
            castConnector.setDevice(CastDevice.CHROMECAST);
            castConnector.setListener(this);
        }

        @Override
        public void onCastConnectorResult(@Nullable Vimedia media) {
            if (media != null) {
                // The returned media replaces the original before loading, so the MediaInfo is
                // built from its link; a null result ends the action without loading anything.
                mMedia = media;
                super.start();
            }
        }

        @Override
        public void start() {
            castConnector.start();
        }
    }

    @NonNull
    @Override
    protected Class<? extends BaseMediaAction.Interface> getInterfaceClass() {
        return CastHttpInterface.class;
    }

    @NonNull
    protected abstract Class<?> getCastService();

}
