/*
 * Stateless RxJava function that casts its input to a File array and returns it as a fixed-size
 * List view through Arrays.asList, shared through one static instance.
 */
package com.dramemex.fragments;

import io.reactivex.functions.Function;

import java.io.File;
import java.util.Arrays;

final class ArrayToListFunction implements Function {

    static final Function instance = new ArrayToListFunction();

    private ArrayToListFunction() {
    }

    @Override
    public Object apply(final Object elem) {
        return Arrays.asList((File[]) elem);
    }
}
