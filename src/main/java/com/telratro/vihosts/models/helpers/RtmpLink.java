/*
 * Builds an RTMP link string from a URL plus named parameters. toString prints the url followed by
 * " key=value" for each stored parameter. addParameter replaces any earlier value under that name
 * and stores nothing for an empty or null value. generateAppFromUrl derives an "app" parameter
 * from the URL's path and query.
 */
package com.telratro.vihosts.models.helpers;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.telratro.vihosts.models.StringMap;

public class RtmpLink {
    private String url;
    /**
     * Created eagerly so that adding parameters and toString work on a fresh link.
     */
    private StringMap parameters = new StringMap();

    public RtmpLink() {
    }

    public RtmpLink(@NonNull String url) {
        setUrl(url);
    }

    public RtmpLink addParameter(@NonNull String name, @Nullable String value) {
        // Removing first means passing an empty value erases an existing entry instead of leaving
        // it.
        removeParameter(name);

        if (!TextUtils.isEmpty(value)) {
            parameters.put(name, value);
        }

        return this;
    }

    public RtmpLink generateAppFromUrl() {
        if (TextUtils.isEmpty(url)) {
            return this;
        }

        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        String query = uri.getQuery();
        // A URL without a path gives no app, and the link is left unchanged.
        if (TextUtils.isEmpty(path)) {
            return this;
        }
        // The path's leading "/" is dropped.
        String value = path.substring(1);

        if (!TextUtils.isEmpty(query)) {
            // Example: query "x=1/y" gives index 3 and becomes "x=1/", so with path "/live/st" the
            // app is "live/st?x=1/"; with no slash, or one only at index 0, the query is kept
            // whole.
            int index = query.lastIndexOf("/");

            if (index > 0) {
                query = query.substring(0, index + 1);
            }

            value = String.format("%s?%s", value, query);
        }

        addParameter("app", value);

        return this;
    }

    @Nullable
    public String getParameter(@NonNull String name) {
        return parameters.get(name);
    }

    public RtmpLink removeParameter(@NonNull String name) {
        parameters.remove(name);
        return this;
    }

    public RtmpLink setUrl(@NonNull String url) {
        this.url = url;
        return this;
    }

    @Override
    public String toString() {
        // Requires url to be set; the no-argument constructor leaves it null.
        StringBuilder builder = new StringBuilder(url);

        for (String key : parameters.keySet()) {
            String value = parameters.get(key);
            builder.append(" ");
            builder.append(key);
            builder.append("=");
            builder.append(value);
        }

        return builder.toString();
    }
}
