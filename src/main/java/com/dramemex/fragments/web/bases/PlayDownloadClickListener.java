package com.dramemex.fragments.web.bases;

import android.view.View;

final class PlayDownloadClickListener implements View.OnClickListener {
    private final BaseMobileWebPlayerFragment fragment;
    private final String url;
    private final String referer;

    PlayDownloadClickListener(BaseMobileWebPlayerFragment fragment, String url, String referer) {
        this.fragment = fragment;
        this.url = url;
        this.referer = referer;
    }

    @Override
    public void onClick(View view) {
        fragment.onLaunchClicked(url, referer, view);
    }
}
