/*
 * Stores a playback position per URL as PlaybackState objects in ObjectBox. get returns the first
 * match for a URL or null; remove deletes every match. BoxManager.initialize must run before this
 * class loads.
 */
package com.dramemex.managers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dramemex.entities.PlaybackState;
import com.dramemex.entities.PlaybackState_;

import io.objectbox.Box;
import io.objectbox.query.Query;

public class PlaybackStateManager {
    private static final Box<PlaybackState> box = BoxManager.getFor(PlaybackState.class);

    public static void add(@NonNull String url, int position) {
        box.put(new PlaybackState(url, position));
    }

    public static void clear() {
        box.removeAll();
    }

    @Nullable
    public static PlaybackState get(@Nullable String url) {
        // A null or empty URL returns null without touching the store.
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        return query(url).findFirst();
    }

    @NonNull
    public static Query<PlaybackState> query(@NonNull String url) {
        return box.query().equal(PlaybackState_.url, url).build();
    }

    public static void remove(@NonNull String url) {
        query(url).remove();
    }
}
