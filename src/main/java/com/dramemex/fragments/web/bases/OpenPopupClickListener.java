package com.dramemex.fragments.web.bases;

import android.view.View;
import android.webkit.WebView;

final class OpenPopupClickListener implements View.OnClickListener {
    private final BaseMobileWebPlayerFragment fragment;
    private final WebView webView;
    private final String url;
    private final String referer;
    private final boolean isBrowser;

    OpenPopupClickListener(BaseMobileWebPlayerFragment fragment, WebView webView, String url, String referer, boolean isBrowser) {
        this.fragment = fragment;
        this.webView = webView;
        this.url = url;
        this.referer = referer;
        this.isBrowser = isBrowser;
    }

    @Override
    public void onClick(View view) {
        fragment.openPopupFromView(webView, url, referer, isBrowser, view);
    }
}
