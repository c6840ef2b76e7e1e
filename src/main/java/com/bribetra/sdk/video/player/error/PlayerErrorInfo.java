package com.bribetra.sdk.video.player.error;

import android.net.Uri;

/**
 * A video player's failure: which player, in which state, on which media.
 */
public class PlayerErrorInfo {

    public String playerName;
    public PlayerState playerState;
    public int networkCode;
    public Uri mediaUrl;
    public String message;

    public enum PlayerState {
        IDLE(0), PREPARING(1), PLAYING(2), PAUSED(3), COMPLETED(4);

        public final int code;

        PlayerState(int code) {
            this.code = code;
        }
    }
}
