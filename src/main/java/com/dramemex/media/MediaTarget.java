package com.dramemex.media;

/**
 * Where a media is to be played.
 */
public enum MediaTarget {
    PLAYER,
    PLAYER_FROM_EMBED
}
