/*
 * Base for loaders tied to a Fragment: it reaches the fragment's activity, context and strings
 * through the fragment, and keeps a cancel flag that subclasses check. cancel sets the flag before
 * calling the onCancel hook, so code in onCancel already sees isCanceled return true.
 */
package com.dramemex.loaders.bases;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public abstract class BaseFragmentLoader {

    /**
     * Protected so subclasses can test it directly, as BaseStationLoader.execute does.
     */
    protected boolean mCanceled = false;
    protected Fragment mFragment;

    public BaseFragmentLoader(Fragment fragment) {
        mFragment = fragment;
    }

    public final void cancel() {
        mCanceled = true;

        onCancel();
    }

    /**
     * Returns null both when the fragment has no activity and when the activity is not an instance
     * of clazz, so callers cannot tell these cases apart.
     */
    protected <T extends Activity> @Nullable T getActivity(@NonNull Class<T> clazz) {
        FragmentActivity activity = getActivity();

        if (activity != null && clazz.isInstance(activity)) {
            return clazz.cast(activity);
        }

        return null;
    }

    protected @Nullable FragmentActivity getActivity() {
        return mFragment.getActivity();
    }

    protected Context getContext() {
        return mFragment.getContext();
    }

    protected String getString(@StringRes int id) {
        return mFragment.getString(id);
    }

    /**
     * A fragment without an activity counts as detached.
     */
    protected boolean isAttached() {
        return getActivity() != null;
    }

    public final boolean isCanceled() {
        return mCanceled;
    }

    /**
     * Called when the loader is canceled.
     */
    protected void onCancel() {
    }

}
