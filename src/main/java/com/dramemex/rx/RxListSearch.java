/*
 * Searches a wiselist and, recursively, its nested groups for items whose plain name contains a
 * normalized query. asSingle runs the search on the root list at subscription time, and asFlowable
 * emits that result item by item. The helper function classes call back into this instance through
 * searchWiselist and isMatch, sharing its query.
 */
package com.dramemex.rx;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.annimon.stream.Stream;
import com.dramemex.models.interfaces.IWiselist;
import com.dramemex.models.interfaces.Item;
import com.dramemex.utils.StringUtils;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class RxListSearch {
    private IWiselist wiselist;
    private String query;

    private RxListSearch(@NonNull IWiselist wiselist, @NonNull String query) {
        this.wiselist = wiselist;
        this.query = StringUtils.normalize(query);
    }

    @NonNull
    private List<Item> collectMatches(@NonNull IWiselist wiselist) {
        // First pass: direct groups and stations whose names match, with groups listed before
        // stations.
        List<Item> items = Stream.of(new ArrayList[]{wiselist.groups, wiselist.stations})
                .flatMap(ListToStreamFunction.INSTANCE)
                .filter(new SearchItemPredicate(this))
                .select(Item.class)
                .toList();

        // Second pass: each group is searched recursively and its matches are appended, so nested
        // matches follow all direct matches of the parent.
        Stream.of(wiselist.groups)
                .map(new GroupSearchFunction(this))
                .forEach(AddAllConsumer.create(items));
        return items;
    }

    private boolean matchesName(@NonNull Item item) {
        String name = item.getPlainName();
        // Null or empty names never match, while an empty query matches every other name because
        // contains("") is true.
        if (TextUtils.isEmpty(name)) {
            return false;
        }

        return name.contains(this.query);
    }

    @NonNull
    public static RxListSearch create(@NonNull IWiselist wiselist, @NonNull String query) {
        return new RxListSearch(wiselist, query);
    }

    final List searchWiselist(IWiselist wiselist) {
        return collectMatches(wiselist);
    }

    final boolean isMatch(Item item) {
        return matchesName(item);
    }

    @NonNull
    public Flowable<Item> asFlowable() {
        return asSingle().flatMapPublisher(ListToFlowableFunction.INSTANCE);
    }

    @NonNull
    public Single<List<Item>> asSingle() {
        return Single.just(this.wiselist).map(new SearchFunction(this));
    }
}
