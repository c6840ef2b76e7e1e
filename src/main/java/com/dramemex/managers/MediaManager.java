/*
 * Stores MediaEntry records for local files in ObjectBox, matched by path. An entry counts as
 * having metadata when its title is non-null, and get and getAsync list only those, ordered by
 * lastModified from newest. The query helpers return builders so callers can add conditions before
 * build, as exists and hasMetadata do.
 */
package com.dramemex.managers;

import android.support.annotation.NonNull;

import com.dramemex.entities.MediaEntry;
import com.dramemex.entities.MediaEntry_;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;
import io.objectbox.reactive.SubscriptionBuilder;

import java.io.File;
import java.util.List;

public class MediaManager {
    private static final Box<MediaEntry> box = BoxManager.getFor(MediaEntry.class);

    @NonNull
    public static MediaEntry add(@NonNull File file) {
        MediaEntry entry = new MediaEntry(file);
        add(entry);
        return entry;
    }

    public static void add(@NonNull MediaEntry entry){
        box.put(entry);
    }

    public static void delete(@NonNull String path) {
        // Deletes by id rather than by query, which relies on MediaEntry.getId giving the same id
        // for a path as the stored entry has.
        box.remove(MediaEntry.getId(path));
    }

    public static boolean exists(@NonNull String path) {
        return query(path).build().count() > 0;
    }

    /**
     * Detects changed files: false when the path is stored with a different lastModified value.
     */
    public static boolean exists(@NonNull String path, long lastModified){
        return query(path)
                .equal(MediaEntry_.lastModified, lastModified)
                .build()
                .count() > 0;
    }

    @NonNull
    public static List<MediaEntry> get() {
        return queryWithMetadata().build().find();
    }

    @NonNull
    public static SubscriptionBuilder<List<MediaEntry>> getAsync() {
        return queryWithMetadata().build().subscribe();
    }

    /**
     * True only when some entry for this path has a title; a missing path or an untitled entry
     * gives false.
     */
    public static boolean hasMetadata(@NonNull String path) {
        return query(path)
                .notNull(MediaEntry_.title)
                .build()
                .count() > 0;
    }

    @NonNull
    public static QueryBuilder<MediaEntry> query(@NonNull String path) {
        return box.query().equal(MediaEntry_.path, path);
    }

    @NonNull
    public static QueryBuilder<MediaEntry> queryWithMetadata() {
        return box.query()
                .notNull(MediaEntry_.title)
                .orderDesc(MediaEntry_.lastModified);
    }
}
