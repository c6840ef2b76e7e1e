/*
 * AsyncTaskLoader base that caches the last non-null result, redelivers it on each start, and
 * starts a new load only when nothing is cached or a content change was flagged.
 */
package com.dramemex.loaders.bases;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

public abstract class BaseAsyncTaskLoader<T> extends AsyncTaskLoader<T> {

    private T lastResult;

    public BaseAsyncTaskLoader(Context context) {
        super(context);
    }

    @Override
    public void deliverResult(T data) {
        // Null results are still delivered but never cached, so after a null result the next start
        // forces a fresh load.
        if (data != null) {
            lastResult = data;
        }

        super.deliverResult(data);
    }

    @Override
    protected void onStartLoading() {
        if (lastResult != null) {
            deliverResult(lastResult);
        }

        // takeContentChanged clears the flag as it reads it, so one content change causes one
        // reload.
        if (lastResult == null || takeContentChanged()) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

}
