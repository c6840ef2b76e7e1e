package com.belbelix.sdk.nativeassets.mediation;

/**
 * What {@link NativeAdResourceLoader} fetches beside the icons: the main image or not.
 */
public class NativeAdResourceLoaderOptions {

    public final boolean loadImage;

    public NativeAdResourceLoaderOptions(boolean loadImage) {
        this.loadImage = loadImage;
    }
}
