/*
 * Moves a reader's work off the main thread. onExecute maps the download file through
 * onAsyncExecute on the IO scheduler. It then delivers the result to onFinished, or any error to
 * onError, on the Android main thread.
 */
package com.dramemex.readers.bases;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public abstract class BaseAsyncReader extends BaseReader {
    /**
     * Kept only so onCancel can dispose the pending work; once it is disposed, neither consumer
     * runs, so no listener callback follows.
     */
    private Disposable subscription;

    public BaseAsyncReader(@NonNull Context context, @NonNull Uri uri) {
        super(context, uri);
    }

    protected abstract boolean onAsyncExecute(@NonNull File file) throws Exception;

    @Override
    protected void onCancel() {
        if (subscription != null) {
            subscription.dispose();
        }
    }

    protected void onError(@NonNull Throwable throwable) {
        onFinished(false);
    }

    @Override
    protected final void onExecute(@NonNull File file) {
        subscription = Single.just(file)
                .map(new AsyncExecuteFunction(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new FinishConsumer(this), new ErrorConsumer(this));
    }
}
