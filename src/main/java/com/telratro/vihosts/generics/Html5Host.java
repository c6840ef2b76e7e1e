/*
 * Passes the page URL and its decoded HTML to Html5Utils.getMedia and returns whatever result or
 * exception comes back, so all HTML5 media extraction lives in that helper.
 */
package com.telratro.vihosts.generics;

import android.support.annotation.NonNull;

import com.telratro.vihosts.generics.bases.BaseGenericHost;
import com.telratro.vihosts.generics.models.WebPage;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.utils.Html5Utils;

public class Html5Host extends BaseGenericHost {

    public Html5Host(String userAgent) {
        super(userAgent);
    }

    @Override
    @NonNull
    protected HostResult onLoadMedia(@NonNull WebPage page) throws Exception {
        return Html5Utils.getMedia(page.url, page.decodedHtml);
    }
}
