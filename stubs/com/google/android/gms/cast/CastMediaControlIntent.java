/*
 * Stand-in for the Google Cast SDK's CastMediaControlIntent (play-services-cast): only the id of
 * the default media receiver application, which the app names in its cast options.
 */
package com.google.android.gms.cast;

public final class CastMediaControlIntent {
    public static final String DEFAULT_MEDIA_RECEIVER_APPLICATION_ID = "CC1AD845";

    private CastMediaControlIntent() {
    }
}
