/*
 * Static access to stored Bookmark objects in ObjectBox: add, list newest first by date, and check
 * or remove by exact URL match. The box is fetched when the class loads, so BoxManager.initialize
 * must already have run.
 */
package com.dramemex.managers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dramemex.entities.Bookmark;
import com.dramemex.entities.Bookmark_;

import io.objectbox.Box;
import io.objectbox.query.Query;

import java.util.List;

public class BookmarkManager {
    private static final Box<Bookmark> box = BoxManager.getFor(Bookmark.class);

    public static void add(@NonNull String title, @NonNull String url){
        box.put(new Bookmark(url, title));
    }

    public static void clear() {
        box.removeAll();
    }

    /**
     * A null or empty URL reports false without querying the store.
     */
    public static boolean exists(@Nullable String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        return query(url).count() > 0;
    }

    @NonNull
    public static List<Bookmark> get() {
        return box.query().orderDesc(Bookmark_.date).build().find();
    }

    @NonNull
    public static Query<Bookmark> query(@NonNull String url) {
        return box.query().equal(Bookmark_.url, url).build();
    }

    public static void remove(@NonNull Bookmark bookmark) {
        box.remove(bookmark);
    }

    /**
     * Removes every bookmark whose url matches; a null or empty URL does nothing.
     */
    public static void remove(@Nullable String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        query(url).remove();
    }
}
