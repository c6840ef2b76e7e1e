/*
 * Binds BaseLibraryFragment's empty-state text view for ButterKnife and clears it again. The
 * constructor looks up the required view with id android.R.id.empty, and unbind drops both
 * references, throwing if called a second time.
 */
package com.dramemex.fragments.bases;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BaseLibraryFragment_ViewBinding implements Unbinder {

    private BaseLibraryFragment target;

    @UiThread
    public BaseLibraryFragment_ViewBinding(BaseLibraryFragment target, View source) {
        this.target = target;

        // Throws if the source lacks that id or the view is not a TextView.
        target.mTextEmpty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'mTextEmpty'",
                TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseLibraryFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.mTextEmpty = null;
    }
}
