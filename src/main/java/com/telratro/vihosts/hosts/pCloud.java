/*
 * Resolves pCloud public links into one media item. It fetches the share page, takes the argument
 * of the first set_download_link call as the media link, and uses the share page as the referring
 * url.
 */
package com.telratro.vihosts.hosts;

import android.support.annotation.NonNull;

import com.telratro.vihosts.bases.BaseWebClientHost;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.regex.Regex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class pCloud extends BaseWebClientHost {

    public static String getName() {
        return "pCloud";
    }

    public static boolean isValid(String url) {
        return Regex.matches(PCloudPatterns.urlPattern, url);
    }

    @NonNull
    @Override
    public HostResult onLoadMedia(@NonNull String webUrl, String webReferrer) throws Exception {
        Vimedia media = new Vimedia();
        String response = mClient.get(webUrl);
        // The lazy group stops at the first single quote, so the link is cut at any quote it
        // contains.
        Matcher matcher = Regex.findFirst(PCloudPatterns.downloadLinkPattern, response);
        media.link = matcher.group(1);
        media.url = webUrl;
        return HostResult.create(media);
    }

    static class PCloudPatterns {
        /**
         * Requires the my.pcloud.com publink/show path, and accepts both http and https.
         */
        public static final Pattern urlPattern = Pattern.compile("http(s?)://my\\.pcloud\\.com/publink/show.+");
        public static final Pattern downloadLinkPattern = Pattern.compile("set_download_link\\('(.+?)'");
    }
}
