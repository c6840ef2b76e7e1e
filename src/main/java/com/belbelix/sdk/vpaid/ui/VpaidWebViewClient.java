package com.belbelix.sdk.vpaid.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belbelix.sdk.internal.listeners.OpenUrlClickListener;

/**
 * Keeps the player page in its web view: a page the creative navigates to opens in the browser.
 */
public class VpaidWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        new OpenUrlClickListener(url).onClick(view);
        return true;
    }
}
