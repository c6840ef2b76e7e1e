/*
 * Resolves TheVideo links by reading the first response's redirect target without following it and
 * handing that target to Vevio. onSetupWebClient turns off redirect following so that
 * getForResponse returns the 3xx response itself, whose Location header it can then read.
 */
package com.telratro.vihosts.hosts;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.telratro.vihosts.bases.BaseWebClientHost;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.regex.Regex;

import java.util.regex.Pattern;

import okhttp3.OkHttpClient;

public class TheVideo extends BaseWebClientHost {

    @NonNull
    @Override
    public HostResult onLoadMedia(@NonNull String url, String referer) throws Exception {
        // Only the first response is examined; a missing or empty Location header ends the load
        // with a plain Exception.
        String location = mClient.getForResponse(url).header("Location");
        if (TextUtils.isEmpty(location)) {
            throw new Exception();
        }
        // A new Vevio instance loads the redirect target with the same referer, and its result is
        // returned unchanged.
        return new Vevio().onLoadMedia(location, referer);
    }

    @Override
    protected void onSetupWebClient(@NonNull OkHttpClient.Builder builder) {
        super.onSetupWebClient(builder);
        // Both switches are turned off, since followSslRedirects alone governs redirects that
        // cross between http and https.
        builder.followRedirects(false);
        builder.followSslRedirects(false);
    }

    public static String getName() {
        return "TheVideo";
    }

    public static boolean isValid(String url) {
        return Regex.matches(url, TheVideoPatterns.PAGE_PATTERN);
    }

    static class TheVideoPatterns {
        public static final Pattern PAGE_PATTERN = Pattern.compile("https?://((www\\.)*)(thevideo|tvad)\\.[a-z]+/([0-9a-z]+).*");
    }

}
