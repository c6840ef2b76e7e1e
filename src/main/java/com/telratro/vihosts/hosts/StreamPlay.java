/*
 * Collects StreamPlay stream links through the base Clappr WebView host. getMedia rewrites page
 * and embed links to a fixed 640x480 player page before handing them to the base class. After that
 * page loads, the injected script returns the sources of the player at index 1 as a JSON array.
 * onDataReceived turns each string in it into a Vimedia with Referer and User-Agent headers and
 * delivers all of them in one HostResult.
 */
package com.telratro.vihosts.hosts;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.telratro.vihosts.bases.injectors.BaseClapprInjectorHost;
import com.telratro.vihosts.bases.injectors.BaseInjectorHost;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.regex.Regex;
import com.telratro.vihosts.rx.JSONFlowable;
import com.telratro.vihosts.utils.URLUtils;

import io.reactivex.Single;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class StreamPlay extends BaseClapprInjectorHost {

    /**
     * The returned Disposable is not kept, and the annotation silences the lint warning about
     * ignoring it.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void onDataReceived(@NonNull String url, String data) {
        // With no scheduler set, the chain runs synchronously on the calling thread; non-string
        // entries are dropped by ofType, so an array of objects gives an empty list, and invalid
        // JSON goes to deliverError.
        Single.just(data)
                .map(JSONArray::new)
                .flatMapPublisher(JSONFlowable::from)
                .ofType(String.class)
                .map(streamLink -> createVimedia(url, streamLink))
                .toList()
                .map(HostResult::new)
                .subscribe(this::deliverResult, this::deliverError);
    }

    @NonNull
    private Vimedia createVimedia(@NonNull String url, @NonNull String streamLink) {
        Vimedia vimedia = new Vimedia();
        // A link ending in video.m3u8 gets the name "M3U8"; when getExtension gives an empty
        // value, the name stays null.
        String extension = URLUtils.getExtension(streamLink);
        vimedia.link = streamLink;
        vimedia.name = TextUtils.isEmpty(extension) ? null : extension.toUpperCase();
        vimedia.url = url;
        vimedia.addHeader("Referer", url);
        vimedia.addHeader("User-Agent", mUserAgent);
        return vimedia;
    }

    @Override
    protected void getMedia(@NonNull String url, String referer) {
        String streamId = extractStreamId(url);
        if (!TextUtils.isEmpty(streamId)) {
            referer = String.format("https://streamplay.me/%s", streamId);
            url = String.format("https://streamplay.me/player-%s-640x480.html", streamId);
        }
        super.getMedia(url, referer);
    }

    private String extractStreamId(@NonNull String url) {
        // PAGE_PATTERN also matches embed links, but its group 3 there is just "embed", so the
        // EMBED_PATTERN match must be the one used.
        Matcher matcher = Regex.findFirstOrNull(url, StreamPlayPatterns.EMBED_PATTERN, StreamPlayPatterns.PAGE_PATTERN);
        return (matcher != null) ? matcher.group(3) : null;
    }

    @NonNull
    @Override
    protected BaseInjectorHost.InjectionTime getInjectionTime() {
        return BaseInjectorHost.InjectionTime.AT_END;
    }

    @NonNull
    @Override
    protected String onCreateInjection(@NonNull String jsInterface) {
        // Reads the sources option of the Clappr player stored at index 1 of _players.
        return String.format("%s.a(JSON.stringify(Clappr.PlayerInfo._players[1].options.sources));", jsInterface);
    }

    public static String getName() {
        return "StreamPlay";
    }

    public static boolean isValid(String url) {
        return Regex.matches(url, StreamPlayPatterns.PAGE_PATTERN, StreamPlayPatterns.EMBED_PATTERN);
    }

    static class StreamPlayPatterns {
        public static final Pattern PAGE_PATTERN = Pattern.compile("https?://((www\\.)*)streamplay\\.[a-z.]+/([0-9a-zA-Z]+).*");
        public static final Pattern EMBED_PATTERN = Pattern.compile("https?://((www\\.)*)streamplay\\.[a-z.]+/embed-([0-9a-zA-Z]+).*\\.html");
    }

}
