package com.dramemex.fragments.web.bases;

import android.view.View;

final class LoadHostClickListener implements View.OnClickListener {
    private final BaseMobileWebPlayerFragment fragment;
    private final String url;
    private final String referer;

    LoadHostClickListener(BaseMobileWebPlayerFragment fragment, String url, String referer) {
        this.fragment = fragment;
        this.url = url;
        this.referer = referer;
    }

    @Override
    public void onClick(View view) {
        fragment.loadHostFromView(url, referer, view);
    }
}
