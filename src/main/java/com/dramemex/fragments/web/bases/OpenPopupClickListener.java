package com.dramemex.fragments.web.bases;

import android.view.View;
import android.webkit.WebView;

final class OpenPopupClickListener implements View.OnClickListener {
    private final BaseMobileWebPlayerFragment fragment;
    private final WebView webView;
    private final String url;
    private final String referer;
    private final boolean userGesture;

    OpenPopupClickListener(BaseMobileWebPlayerFragment fragment, WebView webView, String url, String referer, boolean userGesture) {
        this.fragment = fragment;
        this.webView = webView;
        this.url = url;
        this.referer = referer;
        this.userGesture = userGesture;
    }

    @Override
    public void onClick(View view) {
        fragment.openPopupFromView(webView, url, referer, userGesture, view);
    }
}
