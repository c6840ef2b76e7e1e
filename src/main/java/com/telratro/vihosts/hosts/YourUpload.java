/*
 * Resolves YourUpload embed pages into one media item. It fetches the page with the device user
 * agent, reads the file parameter from the page text with Json.findParameter, and returns that
 * value with referrer and user-agent headers.
 */
package com.telratro.vihosts.hosts;

import android.support.annotation.NonNull;

import com.telratro.vihosts.bases.BaseWebClientHost;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.regex.Regex;
import com.telratro.vihosts.ua.DeviceUserAgent;
import com.telratro.vihosts.utils.Json;
import com.telratro.vihosts.utils.URLUtils;

import java.util.regex.Pattern;

public class YourUpload extends BaseWebClientHost {

    public static boolean isValid(String url) {
        return Regex.matches(YourUploadPatterns.embedUrlPattern, url);
    }

    public static String getName() {
        return "YourUpload";
    }

    public YourUpload() {
        super(DeviceUserAgent.get());
    }

    @NonNull
    @Override
    public HostResult onLoadMedia(@NonNull String webUrl, String webReferrer) throws Exception {
        Vimedia media = new Vimedia();
        String data = mClient.get(webUrl);
        String file = Json.findParameter("file", data);
        // A value that starts with a slash is resolved against the page URL, and any other value
        // is used as it is.
        if(file.startsWith("/")) {
            file = URLUtils.resolve(webUrl, file);
        }
        media.link = file;
        media.url = webUrl;
        // Media requests send the embed page as referrer, along with the same user agent that
        // fetched it.
        media.addHeader("Referer", webUrl);
        media.addHeader("User-Agent", mUserAgent);
        return HostResult.create(media);
    }

    static class YourUploadPatterns {
        /**
         * This field is private but isValid can still read it, because the enclosing class can see
         * a nested class's private members.
         */
        private static final Pattern embedUrlPattern = Pattern.compile("https?://((www\\.)*)yourupload\\.com/embed/.+");
    }
}
