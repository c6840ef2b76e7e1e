/*
 * Adds a WebClient built with the same user agent as the base, for subclasses that fetch pages
 * themselves.
 */
package com.telratro.vihosts.generics.bases;

import com.telratro.vihosts.web.WebClient;

public abstract class BaseWebClientGenericHost extends BaseGenericHost {
    protected WebClient mClient;

    public BaseWebClientGenericHost(String userAgent) {
        super(userAgent);
        mClient = new WebClient(userAgent);
    }
}
