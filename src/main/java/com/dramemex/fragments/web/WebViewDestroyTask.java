/*
 * Deferred task that, when called, tears down the WebView of the given base web view fragment
 * through its destroyWebView method.
 */
package com.dramemex.fragments.web;

import com.telratro.vihosts.utils.Callable;

final class WebViewDestroyTask implements Callable.Void {
    private final BaseWebViewFragment fragment;

    WebViewDestroyTask(BaseWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call() throws Exception {
        fragment.destroyWebView();
    }
}
