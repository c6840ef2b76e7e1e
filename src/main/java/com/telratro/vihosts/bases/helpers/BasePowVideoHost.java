/*
 * Fetches the page itself with a device user agent on the io scheduler and passes the HTML to the
 * jwplayer injector through loadHtml, using the AT_END injection time. The injected script passes
 * window.sources, serialised by JSON.stringify, to the a method of the named object. The array it
 * receives is wrapped as a sources object before the parent parses it. Each resulting media then
 * gets its upper-cased link extension as its name, plus Referer and User-Agent headers. onDestroy
 * disposes a pending fetch.
 */
package com.telratro.vihosts.bases.helpers;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.telratro.vihosts.bases.injectors.BaseInjectorHost;
import com.telratro.vihosts.bases.injectors.BaseJwInjectorHost;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.ua.DeviceUserAgent;
import com.telratro.vihosts.utils.URLUtils;
import com.telratro.vihosts.web.WebClient;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public abstract class BasePowVideoHost extends BaseJwInjectorHost {

    private Disposable loadDisposable;

    @NonNull
    @Override
    protected BaseInjectorHost.InjectionTime getInjectionTime() {
        return BaseInjectorHost.InjectionTime.AT_END;
    }

    @Override
    protected void getMedia(@NonNull String url, String referer) {
        final WebClient client = new WebClient(DeviceUserAgent.get());
        // The Referer header is only set when a non-empty referer was given.
        if (!TextUtils.isEmpty(referer)) {
            client.addHeader("Referer", referer);
        }

        loadDisposable = Single.just(url)
                .map(client::get)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(html -> loadHtml(url, html), this::deliverError);
    }

    @NonNull
    @Override
    protected String onCreateInjection(@NonNull String objectName) {
        return String.format("%s.a(JSON.stringify(window.sources));", objectName);
    }

    @Override
    protected void onDataReceived(@NonNull String url, String data) {
        // The script yields a bare array, so it is wrapped under a sources key: [a,b] becomes {
        // "sources": [a,b] }.
        final String newContent = String.format("{ \"sources\": %s }", data);
        super.onDataReceived(url, newContent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
    }

    @Override
    protected void onParseResult(@NonNull HostResult result, @NonNull String referer) {
        for (Vimedia media : result.getMediaList()) {
            // The name is the extension from URLUtils in upper case, and the page url given to
            // onParseResult becomes each media's Referer.
            media.name = URLUtils.getExtension(media.link).toUpperCase();
            media.addHeader("Referer", referer);
            media.addHeader("User-Agent", mUserAgent);
        }
    }
}
