/*
 * Base for hosts that turn a fetched WebPage into a HostResult. Callers use loadMedia, which runs
 * the subclass's onLoadMedia and throws on a failed result. It then passes each media to
 * onParseMedia so that every one carries a User-Agent header. isValid accepts every URL unless a
 * subclass overrides it.
 */
package com.telratro.vihosts.generics.bases;

import android.support.annotation.NonNull;

import com.annimon.stream.Stream;
import com.telratro.vihosts.generics.models.WebPage;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.utils.MapUtils;

public abstract class BaseGenericHost {

    protected String mUserAgent;

    public BaseGenericHost(@NonNull String userAgent) {
        mUserAgent = userAgent;
    }

    public boolean isValid(@NonNull String url) {
        return true;
    }

    @NonNull
    protected abstract HostResult onLoadMedia(@NonNull WebPage webPage) throws Exception;

    protected void onParseMedia(@NonNull Vimedia media) {
        // putIfAbsent keeps a User-Agent that is already set, as WebMediaFinder sets one, and
        // fills in mUserAgent only where it is missing.
        MapUtils.putIfAbsent(media.headers, "User-Agent", mUserAgent);
    }

    @NonNull
    public final HostResult loadMedia(@NonNull WebPage webPage) throws Exception {
        HostResult result = onLoadMedia(webPage);
        if (result.isFailure()) {
            throw new Exception();
        }
        Stream.of(result.getMediaList()).forEach(this::onParseMedia);
        return result;
    }
}
