package com.belbelix.sdk.nativeassets.mediation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belbelix.sdk.nativeassets.model.AdChoice;
import com.belbelix.sdk.nativeassets.model.NativeAdData;
import com.belbelix.sdk.network.Loader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches the images of a native ad (icon, main image, AdChoices icon) and hands back the ad data
 * with them drawn; an image that can't be fetched fails the whole load.
 */
public class NativeAdResourceLoader {

    public interface Listener {
        void onAllResourceLoaded(@NonNull NativeAdData.AdData adData);

        void onFailedToLoad(@NonNull IOException exception);
    }

    @NonNull
    private final Context context;
    @NonNull
    private final Loader loader = new Loader("Belbelix_NativeAdResourceLoader");

    public NativeAdResourceLoader(@NonNull Context context) {
        this.context = context.getApplicationContext();
    }

    public void load(@NonNull NativeAdData.AdData adData, @NonNull Listener listener) {
        load(adData, new NativeAdResourceLoaderOptions(true), listener);
    }

    public void load(@NonNull final NativeAdData.AdData adData, @NonNull final NativeAdResourceLoaderOptions options,
                     @NonNull final Listener listener) {
        final NativeAdData.AdData[] result = new NativeAdData.AdData[1];
        loader.startLoading(new Loader.Loadable() {
            @Override
            public void load() throws IOException {
                final NativeAdData.AdData.Builder builder = new NativeAdData.AdData.Builder(adData)
                        .setIcon(fetch(adData.icon));
                if (options.loadImage) {
                    builder.setImage(fetch(adData.image));
                }
                if (adData.adChoice != null) {
                    builder.setAdChoice(new AdChoice(fetch(adData.adChoice.icon), adData.adChoice.clickUrl));
                }
                result[0] = builder.build();
            }
        }, new Loader.Callback() {
            @Override
            public void onLoadCompleted(@NonNull Loader.Loadable loadable) {
                listener.onAllResourceLoaded(result[0]);
            }

            @Override
            public void onLoadCanceled(@NonNull Loader.Loadable loadable) {
                listener.onFailedToLoad(new IOException("Load canceled"));
            }

            @Override
            public void onLoadError(@NonNull Loader.Loadable loadable, @NonNull IOException exception) {
                listener.onFailedToLoad(exception);
            }
        });
    }

    @Nullable
    private NativeAdData.AdData.Image fetch(@Nullable NativeAdData.AdData.Image image) throws IOException {
        if (image == null || image.url == null || image.drawable != null) {
            return image;
        }
        final Bitmap bitmap;
        try (InputStream in = new URL(image.url).openStream()) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IOException("Not an image: " + image.url);
        }
        return new NativeAdData.AdData.Image(image.url, new BitmapDrawable(context.getResources(), bitmap),
                image.sizePixels != null ? image.sizePixels
                        : new NativeAdData.AdData.Image.Size(bitmap.getWidth(), bitmap.getHeight()));
    }

    public void release() {
        loader.release();
    }
}
