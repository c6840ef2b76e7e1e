/*
 * Value object for the URL a ResourceGetter produces; requestResource checks hasUrl before passing
 * it on.
 */
package com.raltatia.datacollection.measurements.videotest;

import android.text.TextUtils;

/**
 * Here's the stuff that gets returned from a ResourceGetter
 */
public class VideoResource {

    protected String url;

    public VideoResource(final String url) {
        this.url = url;
    }

    public boolean isPlayable() {
        // Always false in this class; subclasses may override it.
        return false;
    }

    public final void setUrl(final String url) {
        this.url = url;
    }

    public boolean hasUrl() {
        // False for both null and empty URLs.
        return !TextUtils.isEmpty(url);
    }

    public final String getUrl() {
        return url;
    }
}
