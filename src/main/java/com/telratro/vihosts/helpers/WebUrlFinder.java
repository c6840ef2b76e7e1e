/*
 * Loads a page in a WebView and delivers the URL of each loaded resource that urlFilter accepts.
 * The filter is either a given function or, through the second constructor, a regex. Because
 * String.matches anchors at both ends, that regex must match the whole URL.
 */
package com.telratro.vihosts.helpers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.annimon.stream.function.Function;
import com.telratro.vihosts.helpers.bases.BaseWebHelper;

public class WebUrlFinder extends BaseWebHelper<String> {
    private Function<String, Boolean> urlFilter;

    public WebUrlFinder(@NonNull Context context, @NonNull Function<String, Boolean> urlFilter) {
        super(context);
        this.urlFilter = urlFilter;
    }

    public WebUrlFinder(@NonNull Context context, @NonNull String regexUrlFilter) {
        this(context, url -> url.matches(regexUrlFilter));
    }

    @NonNull
    @Override
    protected WebView createWebView() {
        WebView webView = super.createWebView();
        webView.setWebViewClient(webViewClient);
        return webView;
    }

    private final WebViewClient webViewClient = new WebViewClient() {
        public void onLoadResource(WebView view, String url) {
            // onLoadResource fires for each resource the page loads, so deliverResult may be
            // called for several matching URLs.
            boolean match = urlFilter.apply(url);
            if (match) {
                deliverResult(url);
            }
        }
    };
}
