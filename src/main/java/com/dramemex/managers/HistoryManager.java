/*
 * Records played stations as PlayEntry objects in ObjectBox and reads them back newest first by
 * date. get returns them once, while getAsync gives a subscription that reports the list again
 * when it changes. BoxManager.initialize must run before this class loads.
 */
package com.dramemex.managers;

import android.support.annotation.NonNull;

import com.dramemex.entities.PlayEntry;
import com.dramemex.entities.PlayEntry_;
import com.dramemex.models.Station;

import io.objectbox.Box;
import io.objectbox.query.Query;
import io.objectbox.reactive.SubscriptionBuilder;

import java.util.List;

public class HistoryManager {
    private static final Box<PlayEntry> box = BoxManager.getFor(PlayEntry.class);

    public static void add(@NonNull Station station){
        box.put(new PlayEntry(station));
    }

    public static void clear() {
        box.removeAll();
    }

    @NonNull
    public static List<PlayEntry> get() {
        return query().find();
    }

    @NonNull
    public static SubscriptionBuilder<List<PlayEntry>> getAsync() {
        return query().subscribe();
    }

    /**
     * Builds a new sorted query on every call; get and getAsync share it.
     */
    @NonNull
    public static Query<PlayEntry> query() {
        return box.query().orderDesc(PlayEntry_.date).build();
    }
}
