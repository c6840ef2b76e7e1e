/*
 * Loads a page in a WebView loader picked by WebViewLoaderFactory. The HTML the loader returns is
 * parsed by the three-argument onLoadMedia on the io scheduler, and the outcome is delivered on
 * the main thread. Hooks can rewrite the url and referer before loading. onDestroy destroys the
 * loader, and cancel also disposes a pending parse.
 */
package com.telratro.vihosts.bases;

import android.content.Context;
import android.support.annotation.NonNull;

import com.telratro.vihosts.loaders.WebViewLoaderFactory;
import com.telratro.vihosts.loaders.bases.BaseWebViewLoader;
import com.telratro.vihosts.models.HostResult;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public abstract class BaseWebViewHost extends BaseMediaHost implements BaseWebViewLoader.OnRequestListener {
    private BaseWebViewLoader webViewLoader;
    private Disposable loadDisposable;

    @Override
    protected void getMedia(@NonNull String url, String referer) {
        final Context context = getContext();
        // Without an application Context no loader can be built, so a failed result is delivered
        // at once.
        if (context == null) {
            deliverError();
            return;
        }

        // The referer hook sees the raw url, while the loader gets the url after onParseUrl.
        referer = onParseReferer(url, referer);
        webViewLoader = onCreateWebViewLoader(context, onParseUrl(url));
        webViewLoader.load(referer);
    }

    @Override
    protected void onCancel() {
        super.onCancel();
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
    }

    @NonNull
    protected BaseWebViewLoader onCreateWebViewLoader(@NonNull Context context, @NonNull String url) {
        final BaseWebViewLoader loader = WebViewLoaderFactory.getWebViewLoader(context, url);
        // Registering this host makes the loader report its page through onResult.
        loader.setListener(this);
        return loader;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webViewLoader != null) {
            webViewLoader.destroy();
        }
    }

    @NonNull
    protected String onParseUrl(@NonNull String originalUrl) {
        return originalUrl;
    }

    protected String onParseReferer(@NonNull String originalUrl, String referer) {
        return referer;
    }

    @NonNull
    protected abstract HostResult onLoadMedia(@NonNull String url, String referer, String html) throws Exception;

    @Override
    public void onResult(@NonNull BaseWebViewLoader loader, @NonNull final String originalUrl, String html) {
        // cancel has already run onDestroy, so the null result makes deliverResult return without
        // doing anything more.
        if (isCanceled()) {
            deliverResult(null);
            return;
        }

        // Parse errors are logged and turned into a failed HostResult, so deliverResult is the
        // only consumer; onLoadMedia always gets a null referer here.
        loadDisposable = Single.fromCallable(() -> onLoadMedia(originalUrl, null, html))
                .doOnError(this::logThrowable)
                .onErrorReturn(HostResult::new)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::deliverResult);
    }
}
