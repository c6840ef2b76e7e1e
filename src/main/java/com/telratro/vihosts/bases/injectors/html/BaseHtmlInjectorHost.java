/*
 * Downloads a page's HTML on an IO thread and inserts a subclass-built injection at the first body
 * tag. It then loads the rewritten HTML into the WebView on the main thread under the original
 * URL. getMedia starts at most one download per instance, and onDestroy disposes the kept
 * subscription to cancel a pending one. Load errors go to deliverError.
 */
package com.telratro.vihosts.bases.injectors.html;

import android.support.annotation.NonNull;

import com.telratro.vihosts.bases.webkit.BaseWebViewInterfaceHost;
import com.telratro.vihosts.web.WebClient;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public abstract class BaseHtmlInjectorHost extends BaseWebViewInterfaceHost {

    /**
     * Set when the first load starts and never cleared, so later getMedia calls on the same
     * instance return without loading.
     */
    private Disposable loadDisposable;

    public BaseHtmlInjectorHost() {
        super();
    }

    public BaseHtmlInjectorHost(@NonNull final String userAgent) {
        super(userAgent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
    }

    @NonNull
    protected String onHtmlLoad(@NonNull final String url, final String referer) throws Exception {
        // Runs on the IO scheduler with the host's user agent. A Referer header is added only when
        // one is given.
        final WebClient webClient = new WebClient(mUserAgent);

        if (referer != null) {
            webClient.addHeader("Referer", referer);
        }

        return webClient.get(url);
    }

    protected void onHtmlLoaded(@NonNull final String url, @NonNull final String html) {
        final String parsed = onParseHtml(html, mInterfaceName);

        loadHtml(url, parsed);
    }

    @NonNull
    protected String onParseHtml(@NonNull final String html, @NonNull final String jsInterface) {
        // Only the first match is replaced, and the lazy pattern stops at the first > after
        // "<body". HTML with no body tag comes back unchanged, so nothing is injected.
        return html.replaceFirst("<(body.*?)>", onCreateInjection(jsInterface));
    }

    @NonNull
    protected abstract String onCreateInjection(@NonNull final String jsInterface);

    @Override
    protected void getMedia(@NonNull final String url, final String referer) {
        if (loadDisposable != null) {
            return;
        }

        // subscribeOn(io) runs the blocking fetch off the main thread. observeOn(mainThread) makes
        // onHtmlLoaded and deliverError run on the main thread, where the WebView is used.
        loadDisposable = Single.fromCallable(() -> onHtmlLoad(url, referer))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(html -> onHtmlLoaded(url, html), error -> deliverError(error));
    }

}
