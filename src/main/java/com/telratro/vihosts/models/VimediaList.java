/*
 * A list of media that accepts only valid entries. Each add and addAll override filters through
 * Vimedia.isValid and drops failures silently. distinct and filter rebuild the list through set,
 * which clears it and re-adds through the same filtering.
 */
package com.telratro.vihosts.models;

import android.support.annotation.NonNull;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Consumer;
import com.annimon.stream.function.Predicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class VimediaList extends ArrayList<Vimedia> {

    private boolean containsLink(@NonNull String link) {
        return Stream.of(this).anyMatch(c -> link.equals(c.link));
    }

    @Override
    public void add(int index, Vimedia element) {
        // An invalid element is ignored and the list is left unchanged.
        if (!element.isValid()) return;
        super.add(index, element);
    }

    @Override
    public boolean add(Vimedia object) {
        if (!object.isValid()) return false;
        return super.add(object);
    }

    @Override
    public boolean addAll(int index, Collection<? extends Vimedia> collection) {
        List<? extends Vimedia> validList = Stream.of(collection)
                .filter(Vimedia::isValid)
                .toList();
        // Returns false without touching the list when no element is valid.
        if (validList.isEmpty()) return false;
        return super.addAll(index, validList);
    }

    @Override
    public boolean addAll(Collection<? extends Vimedia> collection) {
        return addAll(size(), collection);
    }

    @Override
    public boolean contains(Object o) {
        if (o instanceof String) {
            return containsLink((String) o);
        }
        return super.contains(o);
    }

    /**
     * Keeps the first media for each link and preserves order.
     */
    public void distinct() {
        set(Stream.of(this).distinctBy(c -> c.link));
    }

    public void each(@NonNull Consumer<? super Vimedia> action) {
        Stream.of(this).forEach(action);
    }

    /**
     * The predicate is applied to a new stream before set clears the list.
     */
    public void filter(@NonNull Predicate<Vimedia> predicate) {
        set(Stream.of(this).filter(predicate));
    }

    public void set(@NonNull Stream<Vimedia> stream) {
        set(stream.toList());
    }

    public void set(@NonNull Collection<Vimedia> medias) {
        // set(Stream) collects into a separate list first, so clearing here does not empty the
        // source being re-added.
        clear();
        addAll(medias);
    }

}
