/*
 * Resolves WhoStreams live and embed links into one media item. It takes the last path segment as
 * the stream ID and rebuilds the embed URL from it. It then fetches that page with a referrer
 * header, decodes the packed script with Packed2, and reads the source value from the decoded text
 * as the media link.
 */
package com.telratro.vihosts.hosts;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.telratro.vihosts.bases.BaseWebClientHost;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.regex.Regex;
import com.telratro.vihosts.utils.Json;
import com.telratro.vihosts.utils.Packed2;

import java.util.regex.Pattern;

public class WhoStreams extends BaseWebClientHost {

    public static boolean isValid(String url) {
        return Regex.matches(WhoStreamsPatterns.urlPattern, url);
    }

    public static String getName() {
        return "WhoStreams";
    }

    @NonNull
    @Override
    public HostResult onLoadMedia(@NonNull String webUrl, String webReferrer) throws Exception {
        String fileId = getFileId(webUrl);
        String url = String.format("https://whostreams.net/embed/%s", fileId);
        if (TextUtils.isEmpty(webReferrer)) {
            webReferrer = String.format("https://whostreams.net/live/%s", fileId);
        }
        // The header is set on the shared client before the GET, so it goes with the embed
        // request.
        mClient.addHeader("Referer", webReferrer);

        String response = mClient.get(url);
        String unpack = Packed2.decode(response);

        Vimedia media = new Vimedia();
        media.link = Json.findParameter("source", unpack);
        media.url = url;

        return HostResult.create(media);
    }

    @NonNull
    private String getFileId(@NonNull String url) {
        return Uri.parse(url).getLastPathSegment();
    }

    static class WhoStreamsPatterns {
        public static final Pattern urlPattern = Pattern.compile("https?://((www\\.)*)whostreams\\.net/(embed|live)/.+");
    }
}
