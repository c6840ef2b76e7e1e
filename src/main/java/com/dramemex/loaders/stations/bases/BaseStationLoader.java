/*
 * Base for loaders that act on one Station: execute runs the subclass's onExecute unless the
 * loader was already cancelled, and deliverFinished tells the optional listener that work on the
 * station has ended.
 */
package com.dramemex.loaders.stations.bases;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.dramemex.loaders.bases.BaseFragmentLoader;
import com.dramemex.models.Station;

public abstract class BaseStationLoader extends BaseFragmentLoader {

    protected Listener mListener;
    protected Station mStation;

    public BaseStationLoader(@NonNull Fragment fragment, @NonNull Station station) {
        super(fragment);

        mStation = station;
    }

    /**
     * Does nothing when no listener was set.
     */
    protected void deliverFinished() {
        if (mListener != null) {
            mListener.onLoadFinished(mStation);
        }
    }

    public final void execute() {
        // A cancel before execute turns execute into a no-op.
        if (mCanceled) {
            return;
        }

        onExecute();
    }

    protected abstract void onExecute();

    /**
     * Returns this so setting the listener can be chained with execute.
     */
    public final BaseStationLoader setListener(Listener listener) {
        mListener = listener;

        return this;
    }

    public interface Listener {

        void onLoadFinished(@NonNull Station station);

    }

}
