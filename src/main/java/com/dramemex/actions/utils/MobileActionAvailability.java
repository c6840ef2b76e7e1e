/*
 * Extends ActionAvailability with an optional cast-connection requirement. After the base
 * constraints pass, check also requires that the Chromecast and Connect SDK connection state
 * matches the chosen Cast mode. withChromecast and withConnect are shortcuts for withCast.
 */
package com.dramemex.actions.utils;

import android.support.annotation.NonNull;

import com.telratro.vihosts.models.Vimedia;
import com.dramemex.cast.chromecast.Chromecast;
import com.dramemex.cast.connect.ConnectSDK;
import com.dramemex.models.interfaces.IMedia;

/**
 * MobileActionAvailability class
 */
@SuppressWarnings("WeakerAccess")
public class MobileActionAvailability extends ActionAvailability {
    private Cast cast;

    /**
     * Only reached when cast is set, since switching on a null enum throws NullPointerException.
     * ANY needs either connection and NONE needs neither. With Chromecast connected and Connect
     * not, CONNECT returns false.
     */
    private boolean isCastConnected() {
        switch (cast) {
            case ANY:
                return Chromecast.isConnected() || ConnectSDK.isConnected();

            case CHROMECAST:
                return Chromecast.isConnected();

            case CONNECT:
                return ConnectSDK.isConnected();

            case NONE:
                return !(Chromecast.isConnected() || ConnectSDK.isConnected());
        }

        return true;
    }

    /**
     * Creates MobileActionAvailability
     *
     * @return MobileActionAvailability.
     */
    @NonNull
    public static MobileActionAvailability create() {
        return new MobileActionAvailability();
    }

    @Override
    public boolean check(@NonNull IMedia media, @NonNull Vimedia vimedia) {
        if (!super.check(media, vimedia)) {
            return false;
        } else if (cast != null && !isCastConnected()) {
            return false;
        }

        return true;
    }

    public MobileActionAvailability withCast(@NonNull Cast cast) {
        this.cast = cast;
        return this;
    }

    public MobileActionAvailability withChromecast() {
        return withCast(Cast.CHROMECAST);
    }

    public MobileActionAvailability withConnect() {
        return withCast(Cast.CONNECT);
    }

    public enum Cast {
        ANY,
        CHROMECAST,
        CONNECT,
        NONE
    }
}
