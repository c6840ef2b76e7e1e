/*
 * Builds a playable link, plain or RTMP, from player parameters found in a page. onLoadMedia first
 * caches the page's flash variables; findParameter looks a name up there and otherwise searches
 * the HTML for a name: 'value' pair. getLink reads the file and streamer, and when either starts
 * with rtmp it assembles an RTMP link with the page URL, an optional swf URL and a secure token.
 * flashVars is replaced on each onLoadMedia call, so lookups follow the page loaded most recently.
 */
package com.telratro.vihosts.generics;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.telratro.vihosts.generics.bases.BaseWebClientGenericHost;
import com.telratro.vihosts.generics.models.WebPage;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.models.helpers.RtmpLink;
import com.telratro.vihosts.regex.Regex;
import com.telratro.vihosts.utils.Callable;
import com.telratro.vihosts.utils.SwfUtils;
import com.telratro.vihosts.utils.URLUtils;

import io.reactivex.Maybe;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class LiveHost extends BaseWebClientGenericHost {

    private Map<String, String> flashVars;

    public LiveHost(final String userAgent) {
        super(userAgent);
        flashVars = new HashMap<>();
    }

    @NonNull
    protected Map<String, String> findFlashVars(@NonNull String html) {
        // The second argument is the fallback, so a failing flash-variable parse yields an empty
        // map and lookups fall through to the regex search.
        return Callable.call(() -> SwfUtils.findFlashVars(html), new HashMap<>());
    }

    protected String findParameter(@NonNull String name, @NonNull String html) {
        String result = flashVars.get(name);
        // A cached flash variable wins; an empty one counts as missing.
        if (!TextUtils.isEmpty(result)) {
            return result;
        }
        return Maybe.just(String.format("['|\"]?%s['|\"]?[:|,]\\s*['|\"](.+?)['|\"]", name))
                .map(Pattern::compile)
                .map(pattern -> Regex.findFirst(html, pattern))
                .map(matcher -> matcher.group(1))
                .onErrorResumeNext(Maybe.empty())
                .blockingGet();
    }

    protected String findSwfUrl(@NonNull String html) {
        // SwfUtils.findSwfUrl is tried first; if it throws, or returns null (an error in RxJava 2
        // map), the src pattern is tried, and if that fails too the result is null.
        return Maybe.just(html)
                .map(SwfUtils::findSwfUrl)
                .onErrorResumeNext(findSwfUrlFromJson(html))
                .onErrorResumeNext(Maybe.empty())
                .blockingGet();
    }

    @NonNull
    protected Maybe<String> findSwfUrlFromJson(@NonNull String html) {
        return Maybe.just(html)
                .map(text -> Regex.findFirst(SwfPatterns.swfSrcPattern, text))
                .map(matcher -> matcher.group(1));
    }

    protected String getFile(@NonNull String url, @NonNull String html) {
        String file = findParameter("file", html);
        // A relative file is resolved against the page URL; a missing one stays null.
        return file != null ? URLUtils.resolve(url, file) : null;
    }

    @NonNull
    protected String getLink(@NonNull String url, @NonNull String html) throws Exception {
        String file = getFile(url, html);
        String streamer = getStreamerUrl(url, html);
        // A missing file fails with a plain Exception, which onLoadMedia passes on.
        if (file == null) {
            throw new Exception();
        }
        return isRtmp(file, streamer) ? getRtmpLink(file, streamer, url, html) : file;
    }

    @NonNull
    protected String getRtmpLink(
            @NonNull String file, @Nullable String streamerUrl,
            @NonNull String pageUrl, @NonNull String html
    ) {
        RtmpLink link = new RtmpLink();
        String swfUrl = getSwfUrl(pageUrl, html);
        String token = getToken(html);
        link.addParameter("conn", "S:OK");
        // pageUrl is always added, while swfUrl and token are added only when found.
        link.addParameter("pageUrl", pageUrl);
        if (swfUrl != null) {
            link.addParameter("swfUrl", swfUrl);
        }
        if (token != null) {
            link.addParameter("token", token);
        }
        if (streamerUrl != null) {
            link.addParameter("playpath", file);
            link.setUrl(streamerUrl);
        } else {
            link.setUrl(file);
        }
        return link.toString();
    }

    protected String getStreamerUrl(@NonNull String url, @NonNull String html) {
        String streamerUrl = findParameter("streamer", html);
        return streamerUrl != null ? URLUtils.resolve(url, streamerUrl) : streamerUrl;
    }

    protected String getSwfUrl(@NonNull String url, @NonNull String html) {
        String swfUrl = findSwfUrl(html);
        return swfUrl != null ? URLUtils.resolve(url, swfUrl) : swfUrl;
    }

    protected String getToken(@NonNull String html) {
        return findParameter("securetoken", html);
    }

    protected boolean isRtmp(@NonNull String file, @Nullable String streamer) {
        // A plain prefix check, so rtmpe or rtmps addresses also count.
        return file.startsWith("rtmp") || (streamer != null && streamer.startsWith("rtmp"));
    }

    @NonNull
    @Override
    protected HostResult onLoadMedia(@NonNull WebPage page) throws Exception {
        Vimedia media = new Vimedia();
        String html = page.decodedHtml;
        String url = page.url;
        flashVars = findFlashVars(html);
        media.link = getLink(url, html);
        media.url = url;
        media.addHeader("Referer", url);
        return HostResult.create(media);
    }

    static class SwfPatterns {
        public static final Pattern swfSrcPattern = Pattern.compile("['|\"]?src['|\"]?:\\s*['|\"](.+\\.swf?)['|\"]");
    }
}
