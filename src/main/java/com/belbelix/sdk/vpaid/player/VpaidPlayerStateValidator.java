package com.belbelix.sdk.vpaid.player;

import android.support.annotation.NonNull;

/**
 * Which moves between the VPAID player's states are valid: events out of order are ignored.
 */
public class VpaidPlayerStateValidator {

    public boolean canMove(@NonNull VpaidPlayer.State from, @NonNull VpaidPlayer.State to) {
        switch (to) {
            case LOADED:
                return from == VpaidPlayer.State.LOADING;
            case PLAYING:
                return from == VpaidPlayer.State.LOADED || from == VpaidPlayer.State.PAUSED;
            case PAUSED:
                return from == VpaidPlayer.State.PLAYING;
            case STOPPED:
                return from != VpaidPlayer.State.STOPPED;
            default:
                return false;
        }
    }
}
