/*
 * Runs the blocking onLoadMedia on the RxJava io scheduler and passes its HostResult, or the
 * exception it throws, back on the Android main thread through deliverResult or deliverError.
 * Cancelling disposes the pending subscription after the base cancel logic has run.
 */
package com.telratro.vihosts.bases;

import android.support.annotation.NonNull;

import com.telratro.vihosts.models.HostResult;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public abstract class BaseAsyncMediaHost extends BaseMediaHost {

    private Disposable loadDisposable;

    @Override
    protected void getMedia(@NonNull String url, String referer) {
        // The position of subscribeOn in the chain does not matter: it puts the callable on io,
        // while observeOn moves both callbacks to the main thread.
        loadDisposable = Single.fromCallable(() -> onLoadMedia(url, referer))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::deliverResult, this::deliverError);
    }

    @Override
    protected void onCancel() {
        super.onCancel();
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
    }

    @NonNull
    public abstract HostResult onLoadMedia(@NonNull String url, String referer) throws Exception;
}
