/*
 * Loads a page's HTML through a WebHtmlFetcher and turns it into a HostResult off the main thread.
 * getMedia builds the fetcher, applies the subclass delay and registers a listener that passes the
 * HTML to onHtmlResult. onHtmlResult runs the subclass's onLoadMedia on an io thread and delivers
 * the result or the error on the main thread. The fetcher and the Rx subscription are kept in
 * fields so onDestroy can release both.
 */
package com.telratro.vihosts.bases.webkit;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.telratro.vihosts.bases.BaseMediaHost;
import com.telratro.vihosts.helpers.WebHtmlFetcher;
import com.telratro.vihosts.models.HostResult;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public abstract class BaseWebHtmlFetcherHost extends BaseMediaHost {

    private Disposable subscription;
    private WebHtmlFetcher fetcher;

    @Override
    protected void getMedia(@NonNull final String url, final String referer) {
        final Context context = getContext();
        // Without a context no fetcher can be built, so the request fails at once.
        if (context == null) {
            deliverError();
            return;
        }
        fetcher = onCreateFetcher(context);
        fetcher.setDelay(getDelay());
        // The listener captures the requested url, so onLoadMedia receives that url and not
        // whatever address the fetcher ended on.
        fetcher.setListener((helper, html) -> onHtmlResult(url, html));
        fetcher.load(url, referer);
    }

    @NonNull
    protected WebHtmlFetcher onCreateFetcher(@NonNull Context context) {
        return new WebHtmlFetcher(context);
    }

    /**
     * Passed to the fetcher before loading starts; zero by default, and subclasses override it to
     * wait longer.
     */
    protected long getDelay() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (fetcher != null) {
            fetcher.destroy();
        }
        if (subscription != null) {
            subscription.dispose();
        }
    }

    @NonNull
    protected abstract HostResult onLoadMedia(@NonNull String url, @NonNull String html) throws Exception;

    protected void onHtmlResult(@NonNull String url, String html) {
        // Null or empty HTML counts as a failed fetch and never reaches onLoadMedia.
        if (TextUtils.isEmpty(html)) {
            deliverError();
            return;
        }
        // Any exception thrown by onLoadMedia reaches deliverError, and the stored Disposable lets
        // onDestroy cancel a parse still in flight.
        subscription = Single.fromCallable(() -> onLoadMedia(url, html))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        this::deliverResult,
                        this::deliverError
                );
    }
}
