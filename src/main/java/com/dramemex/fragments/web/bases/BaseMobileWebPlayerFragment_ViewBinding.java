/*
 * Butter Knife binding for BaseMobileWebPlayerFragment: the constructor finds the required
 * progress bar view under the given root and assigns it to the fragment, and unbind clears that
 * field.
 */
package com.dramemex.fragments.web.bases;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramemex.R;

public class BaseMobileWebPlayerFragment_ViewBinding implements Unbinder {
    private BaseMobileWebPlayerFragment target;

    @UiThread
    public BaseMobileWebPlayerFragment_ViewBinding(BaseMobileWebPlayerFragment target, View source) {
        this.target = target;
        // findRequiredView throws when the id is missing, naming the field in its message.
        target.mProgressBar = Utils.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    }

    @CallSuper
    public void unbind() {
        BaseMobileWebPlayerFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if(target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.mProgressBar = null;
    }
}
