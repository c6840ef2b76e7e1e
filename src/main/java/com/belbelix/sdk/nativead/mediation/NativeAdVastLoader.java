package com.belbelix.sdk.nativead.mediation;

import android.content.Context;
import android.support.annotation.NonNull;

import com.belbelix.sdk.nativead.model.AdData;
import com.belbelix.sdk.nativeassets.model.NativeAdData;
import com.belbelix.sdk.network.Loader;
import com.belbelix.sdk.video.vast.VastLoadable;

import java.io.IOException;

/**
 * Reads the VAST document of a native ad's video tag into its model, off the main thread.
 */
public class NativeAdVastLoader {

    public interface Listener {

        void onVastLoaded(@NonNull AdData adData);

        void onVastFailedToLoad(@NonNull IOException exception);
    }

    @NonNull
    private final Context context;
    @NonNull
    private final Loader loader = new Loader("Belbelix_NativeAdVastLoader");

    public NativeAdVastLoader(@NonNull Context context) {
        this.context = context.getApplicationContext();
    }

    public void load(@NonNull final AdData adData, @NonNull final Listener listener) {
        if (adData.vastTag == null) {
            listener.onVastFailedToLoad(new IOException("No VAST tag"));
            return;
        }
        loader.startLoading(new VastLoadable(context, adData.vastTag.xml), new Loader.Callback() {
            @Override
            public void onLoadCompleted(@NonNull final Loader.Loadable loadable) {
                listener.onVastLoaded(adData.newBuilder().setVastTag(new NativeAdData.Setter<AdData.VastTag.Builder>() {
                    @NonNull
                    @Override
                    public AdData.VastTag.Builder set(@NonNull AdData.VastTag.Builder builder) {
                        return builder.setVast(((VastLoadable) loadable).getResult());
                    }
                }).build());
            }

            @Override
            public void onLoadCanceled(@NonNull Loader.Loadable loadable) {
                listener.onVastFailedToLoad(new IOException("Load canceled"));
            }

            @Override
            public void onLoadError(@NonNull Loader.Loadable loadable, @NonNull IOException exception) {
                listener.onVastFailedToLoad(exception);
            }
        });
    }
}
