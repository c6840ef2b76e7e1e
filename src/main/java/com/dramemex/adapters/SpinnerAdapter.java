/*
 * Spinner adapter with the app's item and dropdown layouts fixed, built from a list, an array or a
 * string-array resource; each item's text is shown in android.R.id.text1.
 */
package com.dramemex.adapters;

import android.content.Context;
import android.support.annotation.ArrayRes;
import android.support.annotation.NonNull;

import com.dramemex.R;

import java.util.Arrays;
import java.util.List;

import net.xpece.android.support.widget.CheckedTypedItemAdapter;

public class SpinnerAdapter<T> extends CheckedTypedItemAdapter<T> {

    public SpinnerAdapter(@NonNull final Context context, @NonNull final List<T> list) {
        super(context, R.layout.spinner_item, android.R.id.text1, list);
        setDropDownViewResource(R.layout.asp_simple_spinner_dropdown_item);
    }

    public SpinnerAdapter(@NonNull final Context context, @NonNull final T[] array) {
        // Arrays.asList gives a fixed-size list backed by the array, so later writes to the array
        // show through the adapter.
        this(context, Arrays.asList(array));
    }

    @NonNull
    public static SpinnerAdapter<String> fromStringArray(@NonNull final Context context,
                                                         @ArrayRes final int resId) {
        return new SpinnerAdapter<>(context, context.getResources().getStringArray(resId));
    }

}
