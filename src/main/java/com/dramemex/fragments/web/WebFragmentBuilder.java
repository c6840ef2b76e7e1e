/*
 * Builds WebFragment instances whose arguments Bundle carries a required string url and an
 * optional int title, and reads those arguments back into the fragment. The builder fills one
 * Bundle, build attaches it to a new or given fragment, and injectArguments must later run on that
 * fragment to copy url into mUrl and title into mTitle.
 */
package com.dramemex.fragments.web;

import android.os.Bundle;
import android.support.annotation.NonNull;

public final class WebFragmentBuilder {
    private final Bundle bundle = new Bundle();

    public WebFragmentBuilder(@NonNull String url) {
        bundle.putString("url", url);
    }

    /**
     * Throws IllegalStateException when no arguments were set or url is missing; title is
     * optional, so mTitle keeps its previous value when the key is absent.
     */
    public static final void injectArguments(@NonNull WebFragment webFragment) {
        Bundle bundle = webFragment.getArguments();
        if(bundle == null)
            throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");

        if(bundle.containsKey("url"))
            webFragment.mUrl = bundle.getString("url");
        else
            throw new IllegalStateException("required argument url is not set");

        if(bundle != null && bundle.containsKey("title"))
            webFragment.mTitle = bundle.getInt("title");
    }

    @NonNull
    public static WebFragment newWebFragment(@NonNull String url) {
        return new WebFragmentBuilder(url).build();
    }

    @NonNull
    public WebFragment build() {
        WebFragment webFragment = new WebFragment();
        webFragment.setArguments(this.bundle);
        return webFragment;
    }

    @NonNull
    public <F extends WebFragment> F build(@NonNull F webFragment) {
        webFragment.setArguments(this.bundle);
        return webFragment;
    }

    public WebFragmentBuilder title(int title) {
        bundle.putInt("title", title);
        return this;
    }
}
