/*
 * Walks a JSONArray by index and casts each element to T without checking, so a wrong T fails only
 * where the caller uses the element.
 */
package com.telratro.vihosts.json;

import android.support.annotation.NonNull;

import java.util.Iterator;

import org.json.JSONArray;

public class JSONIterator<T> implements Iterator<T> {

    private int position;
    private JSONArray array;

    public JSONIterator(@NonNull JSONArray array) {
        this.array = array;
    }

    @Override
    public boolean hasNext() {
        return position < array.length();
    }

    @Override
    @SuppressWarnings("unchecked")
    public T next() {
        // opt returns null for an index past the end, so calling next after hasNext is false
        // yields null.
        return (T) array.opt(position++);
    }

}
