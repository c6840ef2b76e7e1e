package com.dramemex.fragments.web;

import com.telratro.vihosts.utils.Callable;

final class WebViewCallTask implements Callable.Void {
    private final BaseWebViewFragment fragment;

    WebViewCallTask(BaseWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call() throws Exception {
        fragment.performCall();
    }
}
