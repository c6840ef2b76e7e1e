package com.belbelix.sdk.nativead;

/**
 * Tells which positions of a feed's adjusted list are meant for ads.
 */
public interface StreamAdPositionTranslator {

    boolean isAdPosition(int position);
}
