/*
 * Walks a JSONArray in index order, casting each element to T unchecked, so a wrong T fails only
 * where the caller uses the element; next past the end yields null from opt instead of throwing.
 */
package com.telratro.simpleupdater.utils;

import android.support.annotation.NonNull;

import java.util.Iterator;

import org.json.JSONArray;

public class JSONIterator<T> implements Iterator<T> {
    private JSONArray array;
    private int position;

    public JSONIterator(@NonNull JSONArray array) {
        this.array = array;
    }

    @Override
    public boolean hasNext() {
        return position < array.length();
    }

    @SuppressWarnings("unchecked")
    @Override
    public T next() {
        return (T) array.opt(position++);
    }
}
