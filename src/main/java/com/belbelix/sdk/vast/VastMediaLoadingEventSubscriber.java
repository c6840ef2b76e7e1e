package com.belbelix.sdk.vast;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Arrays;
import java.util.Collection;

/**
 * Hears, on the {@link EventManager}, the end of the caching of one media URL: loaded into a file
 * or failed.
 */
public class VastMediaLoadingEventSubscriber implements EventSubscriber {

    public interface Listener {

        void onLoaded(@NonNull String url, @NonNull String path);

        void onError(@NonNull String url, @Nullable String error);
    }

    public static final String ACTION_LOADED = "com.belbelix.sdk.vast.action.MEDIA_LOADED";
    public static final String ACTION_ERROR = "com.belbelix.sdk.vast.action.MEDIA_ERROR";
    public static final String EXTRA_URL = "com.belbelix.sdk.vast.extra.URL";
    public static final String EXTRA_PATH = "com.belbelix.sdk.vast.extra.PATH";
    public static final String EXTRA_ERROR = "com.belbelix.sdk.vast.extra.ERROR";

    @NonNull
    private final String url;
    @Nullable
    private Listener listener;

    public VastMediaLoadingEventSubscriber(@NonNull String url) {
        this.url = url;
    }

    @NonNull
    public static Collection<String> getEventActions() {
        return Arrays.asList(ACTION_LOADED, ACTION_ERROR);
    }

    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(@NonNull Context context, @Nullable String action, @Nullable Bundle data) {
        if (listener == null || data == null || !url.equals(data.getString(EXTRA_URL))) {
            return;
        }
        final String path = data.getString(EXTRA_PATH);
        if (ACTION_LOADED.equals(action) && path != null) {
            listener.onLoaded(url, path);
        } else if (ACTION_ERROR.equals(action)) {
            listener.onError(url, data.getString(EXTRA_ERROR));
        }
    }
}
