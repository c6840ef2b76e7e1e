/*
 * Base for objects that expose a Uri through the abstract getUri. Every query derives from that
 * one method: scheme, extension, an http or rtmp prefix, and whether the Uri is local. Each
 * returns false or null when getUri yields null. parseUri and encodeUrl help subclasses build the
 * Uri from a string.
 */
package com.telratro.vihosts.models.interfaces;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.telratro.vihosts.utils.URLUtils;

public abstract class BaseUriObject {
    private boolean hasUriPrefix(@NonNull String search) {
        Uri uri = getUri();

        if (uri == null) {
            return false;
        }

        String url = uri.toString();
        // This prefix test is case-sensitive on the whole string, unlike isScheme; "http" also
        // matches "https".
        return url.startsWith(search);
    }

    @Nullable
    protected String encodeUrl(@Nullable String url) {
        if (url != null && url.startsWith("http")) {
            // Only spaces are encoded, and only for strings starting with "http"; other schemes
            // pass through unchanged.
            url = url.replace(" ", "%20");
        }

        return url;
    }

    @Nullable
    public String getExtension() {
        Uri uri = getUri();

        if (uri == null) {
            return null;
        }

        return URLUtils.getExtension(uri.toString());
    }

    @Nullable
    public String getScheme() {
        Uri uri = getUri();
        return uri != null ? uri.getScheme() : null;
    }

    @Nullable
    public abstract Uri getUri();

    public boolean isExtension(String extension) {
        String self = getExtension();
        return self != null && self.equalsIgnoreCase(extension);
    }

    public boolean isHttp() {
        return hasUriPrefix("http");
    }

    public boolean isLocal() {
        // A null Uri also gives a null scheme, so an object without a Uri counts as local.
        return getScheme() == null
                || isScheme("file");
    }

    public boolean isM3U8() {
        return isExtension("m3u8");
    }

    public boolean isRtmp() {
        return hasUriPrefix("rtmp");
    }

    public boolean isScheme(@NonNull String scheme) {
        String self = getScheme();
        return self != null && self.equalsIgnoreCase(scheme);
    }

    public boolean isSopcast() {
        return isScheme("sop");
    }

    @Nullable
    protected Uri parseUri(@Nullable String url) {
        return url != null ? Uri.parse(url) : null;
    }
}
