package com.belbelix.sdk.nativeassets;

/**
 * The host's settings of a native-assets ad: whether its main image is fetched with it.
 */
public class NativeAssetsConfig {

    public final boolean loadImage;

    public NativeAssetsConfig(boolean loadImage) {
        this.loadImage = loadImage;
    }
}
