/*
 * Gets Streamcloud media by repeating the page's wait-then-submit step. fetchAndSubmit downloads
 * the page, and if it holds a form.proform form, it sleeps one second past the page's count value
 * and submits that form. JwplayerUtils reads the player setup from the response, or from the first
 * page when there is no form. Each resulting media gets the page URL as its Referer.
 */
package com.telratro.vihosts.hosts;

import android.support.annotation.NonNull;

import com.telratro.vihosts.R;
import com.telratro.vihosts.bases.BaseWebClientHost;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.regex.Regex;
import com.telratro.vihosts.utils.Callable;
import com.telratro.vihosts.utils.JwplayerUtils;
import com.telratro.vihosts.utils.TimeUtils;
import com.telratro.vihosts.web.WebForm;
import com.telratro.vihosts.web.WebFormFactory;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class Streamcloud extends BaseWebClientHost {

    @Override
    public int getMessage() {
        // Gives the wait message resource, as loading blocks through the countdown sleep.
        return R.string.wait_message;
    }

    @NonNull
    @Override
    public HostResult onLoadMedia(@NonNull String url, String referer) throws Exception {
        HostResult hostResult = JwplayerUtils.getMedia(url, fetchAndSubmit(url));
        for (Vimedia vimedia : hostResult.getMediaList()) {
            vimedia.addHeader("Referer", url);
        }
        return hostResult;
    }

    @NonNull
    private String fetchAndSubmit(@NonNull String url) throws Exception {
        String data = mClient.get(url);

        // Any failure to build the form counts as no form, and the first page is then read for the
        // player setup directly.
        WebForm webForm = Callable.call(() -> WebFormFactory.get(url, data, "form.proform"), null);
        if (webForm == null) {
            return data;
        }

        // The count falls back to 10 if it is missing or not a number; "var count = 6" sleeps 7
        // seconds and the fallback sleeps 11, blocking the calling thread.
        int countdown = Callable.call(() -> parseCountdown(data), 10);
        TimeUtils.sleep(countdown + 1, TimeUnit.SECONDS);
        return webForm.submit(mClient);
    }

    private int parseCountdown(@NonNull String data) throws Exception {
        return Integer.parseInt(Regex.findFirst(StreamcloudPatterns.COUNT_PATTERN, data).group(1));
    }

    public static String getName() {
        return "StreamCloud";
    }

    public static boolean isValid(String url) {
        return Regex.matches(StreamcloudPatterns.PAGE_PATTERN, url);
    }

    static class StreamcloudPatterns {
        /**
         * Takes an alphanumeric id as the first path segment, optionally followed by more path.
         */
        public static final Pattern PAGE_PATTERN = Pattern.compile("https?://((www\\.)*)streamcloud\\.eu/([0-9a-zA-Z]+)(/.*)*");
        /**
         * Captures the digits of a script assignment such as "var count = 6".
         */
        public static final Pattern COUNT_PATTERN = Pattern.compile("var\\s+count\\s*=\\s*([0-9]+)");
    }

}
