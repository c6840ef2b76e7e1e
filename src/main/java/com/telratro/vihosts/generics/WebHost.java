/*
 * Finds media by loading the page in a WebMediaFinder that watches the page's network requests,
 * instead of parsing HTML. It takes the Application from Vihosts and reuses the page's user agent
 * and referer.
 */
package com.telratro.vihosts.generics;

import android.app.Application;
import android.support.annotation.NonNull;

import com.telratro.vihosts.Vihosts;
import com.telratro.vihosts.generics.bases.BaseGenericHost;
import com.telratro.vihosts.generics.models.WebPage;
import com.telratro.vihosts.helpers.WebMediaFinder;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;

public class WebHost extends BaseGenericHost {

    public WebHost(@NonNull String userAgent) {
        super(userAgent);
    }

    @NonNull
    @Override
    protected HostResult onLoadMedia(@NonNull WebPage webPage) throws Exception {
        Application application = Vihosts.getApplication();
        WebMediaFinder mediaFinder = new WebMediaFinder(application);
        mediaFinder.setUserAgent(webPage.userAgent);
        mediaFinder.load(webPage.url, webPage.referer);

        Vimedia media = mediaFinder.get();
        // A null result from get is turned into an exception, so loadMedia in the base class never
        // receives an empty result.
        if (media == null) {
            throw new Exception();
        }
        return HostResult.create(media);
    }
}
