/*
 * Finds a Telerium stream by letting WebMediaFinder load the page and watch its media requests,
 * but turns down the first candidate that passes its check. getMedia creates the finder with this
 * host as listener, onResult maps the finder's answer to a result or an error, and onCancel
 * destroys the finder.
 */
package com.telratro.vihosts.hosts;

import android.content.Context;
import android.support.annotation.NonNull;

import com.telratro.vihosts.bases.BaseMediaHost;
import com.telratro.vihosts.helpers.WebMediaFinder;
import com.telratro.vihosts.helpers.bases.BaseWebHelper;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.regex.Regex;

import java.util.regex.Pattern;

public class Telerium extends BaseMediaHost implements BaseWebHelper.Listener<Vimedia> {

    private WebMediaFinder mediaFinder;

    @Override
    protected void getMedia(@NonNull String url, String referer) {
        // A fresh finder for each load, so its skippedFirst flag always starts out false.
        mediaFinder = new SkipFirstMediaFinder(getContext());
        mediaFinder.setListener(this);
        mediaFinder.load(url, referer);
    }

    @Override
    protected void onCancel() {
        super.onCancel();
        if (mediaFinder != null) {
            mediaFinder.destroy();
        }
    }

    @Override
    public void onResult(@NonNull BaseWebHelper<Vimedia> webHelper, Vimedia media) {
        // A null media is reported through deliverError with no cause attached.
        if (media == null) {
            deliverError();
        } else {
            deliverResult(HostResult.create(media));
        }
    }

    private static class SkipFirstMediaFinder extends WebMediaFinder {

        /**
         * Becomes true once the first valid candidate has been turned down, and stays true for the
         * rest of this finder's life.
         */
        private boolean skippedFirst;

        public SkipFirstMediaFinder(@NonNull Context context) {
            super(context);
        }

        @Override
        protected boolean isValidMedia(@NonNull String streamUrl, String referer) {
            // With valid candidates A then B, A is turned down and sets the flag, and B is
            // accepted; candidates the base check rejects do not use up the skip.
            boolean isValid = super.isValidMedia(streamUrl, referer);
            if (isValid && !skippedFirst) {
                skippedFirst = true;
                return false;
            }
            return isValid;
        }

    }

    public static String getName() {
        return "Telerium";
    }

    public static boolean isValid(String url) {
        return Regex.matches(TeleriumPatterns.EMBED_PATTERN, url);
    }

    static class TeleriumPatterns {
        /**
         * Only embed links on telerium.tv, over http or https, are accepted.
         */
        public static final Pattern EMBED_PATTERN = Pattern.compile("https?://((www\\.)*)telerium\\.tv/embed/.+");
    }

}
