/*
 * Holds the single ObjectBox store. initialize must run first: until then get returns null and
 * getFor throws, and the managers that fetch boxes in static fields depend on it.
 */
package com.dramemex.managers;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dramemex.entities.MyObjectBox;

import io.objectbox.Box;
import io.objectbox.BoxStore;

public class BoxManager {
    private static BoxStore store;

    public static BoxStore get() {
        return store;
    }

    @NonNull
    public static <T> Box<T> getFor(@NonNull Class<T> clazz){
        return store.boxFor(clazz);
    }

    public static void initialize(@NonNull Context context) {
        store = MyObjectBox.builder()
                .androidContext(context)
                .build();
    }
}
