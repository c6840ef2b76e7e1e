/*
 * A support-library Loader that keeps a live ObjectBox query of media entries with metadata,
 * optionally filtered by title text, and delivers them as a MediaList. onStartLoading subscribes
 * the query with an observer on the main thread. Each result reaches onEntriesLoaded through
 * MediaLoaderObserver, which stores the entries and calls onContentChanged, so the Loader
 * framework runs onForceLoad to convert and deliver them. onStopLoading cancels the subscription
 * and drops the stored entries.
 */
package com.dramemex.loaders;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.annimon.stream.Stream;
import com.dramemex.entities.MediaEntry;
import com.dramemex.entities.MediaEntry_;
import com.dramemex.managers.MediaManager;
import com.dramemex.models.MediaList;

import io.objectbox.android.AndroidScheduler;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;
import io.objectbox.reactive.DataSubscription;

import java.util.List;

public class MediaLoader extends Loader<MediaList> {

    private String searchText;
    private List<MediaEntry> entries;
    private DataSubscription subscription;

    public MediaLoader(@NonNull Context context) {
        this(context, null);
    }

    public MediaLoader(@NonNull Context context, String search) {
        super(context);
        searchText = search;
    }

    @NonNull
    private Query<MediaEntry> buildQuery() {
        QueryBuilder<MediaEntry> builder = MediaManager.queryWithMetadata();

        // A null or empty search applies no filter; otherwise only titles containing the text
        // match.
        if(!TextUtils.isEmpty(searchText)){
            builder.contains(MediaEntry_.title, searchText);
        }

        return builder.build();
    }

    private void setEntries(@NonNull List<MediaEntry> entries) {
        this.entries = entries;

        onContentChanged();
    }

    @Override
    protected void onForceLoad() {
        MediaList mediaList = new MediaList();

        // Before the first query result arrives, or after a stop, nothing is delivered.
        if(entries == null){
            return;
        }

        // Converts each entry to its media model and adds it to the new list, keeping the query's
        // order.
        Stream.of(entries)
              .map(ToMediaFunction.INSTANCE)
              .forEach(MediaAdder.create(mediaList));

        deliverResult(mediaList);
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();

        subscription = buildQuery()
                .subscribe()
                .on(AndroidScheduler.mainThread())
                .observer(new MediaLoaderObserver(this));
    }

    @Override
    protected void onStopLoading() {
        super.onStopLoading();

        if(subscription != null){
            subscription.cancel();
        }

        // Dropping the entries means a force load after a stop delivers nothing until a new query
        // result arrives.
        entries = null;
    }

    final void onEntriesLoaded(List data) {
        setEntries(data);
    }
}
