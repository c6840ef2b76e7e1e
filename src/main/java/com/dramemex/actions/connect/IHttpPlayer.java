/*
 * Adds a preparation step before Connect SDK playback. ConnectHttpInterface first runs a
 * CastConnector against the cast service class a subclass supplies through getCastService. Only
 * when that returns a Vimedia does it replace mMedia and fall through to the inherited start,
 * which sends that media to the device.
 */
package com.dramemex.actions.connect;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.telratro.vihosts.models.Vimedia;
import com.dramemex.actions.bases.BaseMediaAction;
import com.dramemex.actions.utils.CastConnector;
import com.dramemex.cast.CastDevice;
import com.dramemex.models.interfaces.IMedia;

/**
 * HTTP streaming interface.
 */
public abstract class IHttpPlayer extends Player {
    /**
     * Returns the cast service class.
     *
     * @return Cast service.
     */
    @NonNull
    protected abstract Class<?> getCastService();

    @NonNull
    @Override
    protected Class<? extends Interface> getInterfaceClass() {
        return ConnectHttpInterface.class;
    }

    public class ConnectHttpInterface extends ConnectInterface implements CastConnector.Listener {
        private CastConnector connector;

        public ConnectHttpInterface(@NonNull FragmentActivity activity, @NonNull IMedia media, @NonNull Vimedia vimedia) {
            super(activity, media, vimedia);

            // The connector is tied to the Connect device type instead of its default unknown
            // device, so the service prepares the stream for Connect.
            connector = new CastConnector(activity, getCastService(), vimedia);
            connector.setDevice(CastDevice.CONNECT);
            connector.setListener(this);
        }

        @Override
        public void onCastConnectorResult(@Nullable Vimedia vimedia) {
            // A null result means preparation failed, so playback is skipped.
            if (vimedia != null) {
                mMedia = vimedia;
                super.start();
            }
        }

        @Override
        public void start() {
            connector.start();
        }
    }
}
