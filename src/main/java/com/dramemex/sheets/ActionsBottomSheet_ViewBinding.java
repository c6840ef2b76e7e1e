/*
 * Binds the sheet's list view from a given root view and clears it again. The constructor looks up
 * the RecyclerView by android.R.id.list and fails if that view is missing or has another type.
 * unbind nulls the field and can succeed only once.
 */
package com.dramemex.sheets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActionsBottomSheet_ViewBinding implements Unbinder {
    private ActionsBottomSheet target;

    @UiThread
    public ActionsBottomSheet_ViewBinding(ActionsBottomSheet target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActionsBottomSheet target = this.target;
        // A second unbind finds the target already cleared and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mRecyclerView = null;
        }
    }
}
