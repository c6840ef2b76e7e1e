package com.telratro.vihosts.rx;

import android.support.annotation.NonNull;

import io.reactivex.Flowable;

import org.json.JSONArray;

public class JSONFlowable {

    /**
     * Emits each element of the array in index order; JSON nulls are skipped since Rx forbids null.
     */
    @NonNull
    public static Flowable<Object> from(@NonNull JSONArray array) {
        return Flowable.range(0, array.length())
                .filter(index -> !array.isNull(index))
                .map(array::get);
    }
}
