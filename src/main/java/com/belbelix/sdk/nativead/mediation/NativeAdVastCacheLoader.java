package com.belbelix.sdk.nativead.mediation;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.belbelix.sdk.network.Loader;
import com.belbelix.sdk.vast.EventManager;
import com.belbelix.sdk.vast.VastMediaLoadingEventSubscriber;
import com.belbelix.sdk.vast.domain.VastMediaModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the media of a native ad's video into the cache folder and publishes the end on the
 * {@link EventManager} ({@link VastMediaLoadingEventSubscriber} hears it).
 */
public class NativeAdVastCacheLoader {

    @NonNull
    private final Context context;
    @NonNull
    private final Loader loader = new Loader("Belbelix_NativeAdVastCacheLoader");

    public NativeAdVastCacheLoader(@NonNull Context context) {
        this.context = context.getApplicationContext();
    }

    public void load(@NonNull VastMediaModel mediaModel) {
        final String url = mediaModel.mediaUrl;
        final File file = new File(context.getCacheDir(), "belbelix_media_" + Integer.toHexString(url.hashCode()));
        loader.startLoading(new Loader.Loadable() {
            @Override
            public void load() throws IOException {
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                    final byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                }
            }
        }, new Loader.Callback() {
            @Override
            public void onLoadCompleted(@NonNull Loader.Loadable loadable) {
                final Bundle data = new Bundle();
                data.putString(VastMediaLoadingEventSubscriber.EXTRA_URL, url);
                data.putString(VastMediaLoadingEventSubscriber.EXTRA_PATH, file.getPath());
                EventManager.getInstance().publish(context, VastMediaLoadingEventSubscriber.ACTION_LOADED, data);
            }

            @Override
            public void onLoadCanceled(@NonNull Loader.Loadable loadable) {
                onLoadError(loadable, new IOException("Load canceled"));
            }

            @Override
            public void onLoadError(@NonNull Loader.Loadable loadable, @NonNull IOException exception) {
                file.delete();
                final Bundle data = new Bundle();
                data.putString(VastMediaLoadingEventSubscriber.EXTRA_URL, url);
                data.putString(VastMediaLoadingEventSubscriber.EXTRA_ERROR, exception.toString());
                EventManager.getInstance().publish(context, VastMediaLoadingEventSubscriber.ACTION_ERROR, data);
            }
        });
    }
}
