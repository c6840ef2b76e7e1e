/*
 * Fetches an idowatch.net page, unpacks its packed script with Packed2, and reads JW Player
 * parameters from the unpacked text to build the media list, which is then pruned.
 */
package com.telratro.vihosts.hosts;

import android.support.annotation.NonNull;

import com.telratro.vihosts.bases.BaseWebClientHost;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.regex.Regex;
import com.telratro.vihosts.utils.JwplayerUtils;
import com.telratro.vihosts.utils.Packed2;

import java.util.Iterator;
import java.util.regex.Pattern;

public class IDoWatch extends BaseWebClientHost {

    static class UrlPatterns {
        /**
         * Only plain http URLs match; https links are rejected.
         */
        public static final Pattern urlPattern = Pattern.compile("http://((www\\.)*)idowatch\\.net/.+");
    }

    public static String getName() {
        return "iDoWatch";
    }

    public static boolean isValid(String url) {
        return Regex.matches(UrlPatterns.urlPattern, url);
    }

    @NonNull
    @Override
    public HostResult onLoadMedia(@NonNull String url, String referer) throws Exception {
        String html = mClient.get(url);
        String unpacked = Packed2.decode(html);
        HostResult hostResult = JwplayerUtils.getMedia(url, JwplayerUtils.findParameters(unpacked));
        Iterator<Vimedia> iterator = hostResult.getMediaList().iterator();
        while (iterator.hasNext()) {
            Vimedia vimedia = iterator.next();
            // Entries with no link, or pointing at a .smil file, are dropped so only direct media
            // links remain. Iterator.remove prunes the list while it is traversed without a
            // ConcurrentModificationException. The list may end up empty and is still returned.
            if (vimedia.link == null || vimedia.link.endsWith(".smil")) {
                iterator.remove();
            }
        }

        return hostResult;
    }

}
