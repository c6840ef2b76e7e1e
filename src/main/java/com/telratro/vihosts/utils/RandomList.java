/*
 * An ArrayList with its own Random, which random() uses to pick an element uniformly.
 */
package com.telratro.vihosts.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class RandomList<T> extends ArrayList<T> {

    private Random generator;

    public RandomList() {
        generator = new Random();
    }

    @SafeVarargs
    public RandomList(T... items) {
        this();
        Collections.addAll(this, items);
    }

    public T random() {
        int i = size();
        // An empty list returns null instead of throwing; otherwise nextInt(i) picks an index from
        // 0 to i-1.
        if (i <= 0) return null;
        return get(generator.nextInt(i));
    }

}
