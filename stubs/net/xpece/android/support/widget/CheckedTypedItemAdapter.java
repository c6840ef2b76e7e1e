/*
 * Stand-in for the support-spinner library's CheckedTypedItemAdapter: an ArrayAdapter of typed
 * items whose text goes into the given TextView of each row. The spinner's drop-down list runs in
 * single-choice mode, so it checks the selected row itself when the row view is Checkable.
 */
package net.xpece.android.support.widget;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.widget.ArrayAdapter;

import java.util.List;

public class CheckedTypedItemAdapter<T> extends ArrayAdapter<T> {

    public CheckedTypedItemAdapter(@NonNull Context context, @LayoutRes int resource,
                                   @IdRes int textViewResourceId, @NonNull List<T> objects) {
        super(context, resource, textViewResourceId, objects);
    }
}
