/*
 * Resolves Netu, hqq and waaw videos by running the player in a WebView instead of parsing HTML.
 * getMedia points the WebView at the hqq.watch embed player when a "v" or "vid" query parameter
 * exists. MediaWebViewClient runs page-specific JavaScript whenever a page finishes loading. It
 * also watches outgoing requests for one containing "get_md5". The first such request is replayed
 * with a plain WebClient on an IO thread, and its "html5_file" field is hex-decoded into the link.
 * The result or error is delivered on the main thread. The subscription field lets only one API
 * call run and is disposed in onDestroy.
 */
package com.telratro.vihosts.hosts;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.annimon.stream.Stream;
import com.telratro.vihosts.bases.webkit.BaseWebViewHost;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.regex.Regex;
import com.telratro.vihosts.web.WebClient;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.URLDecoder;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class Netu extends BaseWebViewHost {

    /**
     * Becomes non-null when the first API request is intercepted and is never reset, so it doubles
     * as the once-only guard.
     */
    private Disposable subscription;

    private String extractVideoId(@NonNull final Uri uri) {
        // "v" is tried before "vid", empty values are skipped, and null is returned when neither
        // is set.
        return Stream.of("v", "vid")
                .map(uri::getQueryParameter)
                .filterNot(TextUtils::isEmpty)
                .findFirst()
                .orElse(null);
    }

    /**
     * Decodes a string made of 3-character groups, each holding a hex byte after its first character.
     */
    @NonNull
    private String decodeLink(@NonNull final String hexString) throws Exception {
        final StringBuilder encoded = new StringBuilder();
        // Each 3-character group contributes its characters 1 and 2 as one %XX escape, e.g.
        // "x41y42" becomes "%41%42" and decodes to "AB". A length that is not a multiple of 3
        // makes substring throw.
        for (int i = 0; i < hexString.length(); i += 3) {
            encoded.append("%").append(hexString.substring(i + 1, i + 3));
        }
        return URLDecoder.decode(encoded.toString(), "ASCII");
    }

    public static String getName() {
        return "Netu";
    }

    public static boolean isValid(String url) {
        return Regex.matches(url, NetuPatterns.urlPattern, NetuPatterns.embedPattern);
    }

    @Override
    protected void getMedia(@NonNull final String url, String referer) {
        final Uri uri = Uri.parse(url);
        final String videoId = extractVideoId(uri);
        final String newUrl;
        // Without an id the URL is loaded unchanged.
        if (!TextUtils.isEmpty(videoId)) {
            newUrl = String.format("https://hqq.watch/player/embed_player.php?vid=%s", videoId);
        } else {
            newUrl = url;
        }
        loadUrl(newUrl, referer);
    }

    @NonNull
    protected HostResult getMediaFromApi(@NonNull final String apiUrl,
                                         @NonNull final String pageUrl) throws Exception {
        // A fresh client sends the WebView's user agent, the page URL as Referer and the
        // XMLHttpRequest marker, matching the headers of an AJAX call made from the page.
        final WebClient client = new WebClient(mUserAgent);
        client.addHeader("Referer", pageUrl);
        client.addHeader("X-Requested-With", "XMLHttpRequest");
        final String json = client.get(apiUrl);
        final JSONObject object = new JSONObject(json);
        final String hexString = object.getString("html5_file");
        final Vimedia vimedia = new Vimedia();
        // The first character of html5_file is dropped before the 3-character grouping starts.
        vimedia.link = decodeLink(hexString.substring(1));
        vimedia.url = pageUrl;
        vimedia.addHeader("Referer", pageUrl);
        vimedia.addHeader("User-Agent", mUserAgent);
        return HostResult.create(vimedia);
    }

    @Override
    protected int getTimeout() {
        return 15000;
    }

    protected void onApiIntercepted(@NonNull WebView webView, @NonNull final String apiUrl) {
        // The get_md5 request can be intercepted more than once; only the first interception
        // starts a fetch.
        if (subscription != null) {
            return;
        }
        // WebView.getUrl has to run on the main thread, so the URL is read there. The HTTP call
        // then runs on Schedulers.io(), and the chain switches back to the main thread to deliver
        // the result.
        subscription = Single.just(webView)
                .observeOn(AndroidSchedulers.mainThread())
                .map(WebView::getUrl)
                .observeOn(Schedulers.io())
                .map(url -> getMediaFromApi(apiUrl, url))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> deliverResult(result), e -> deliverError(e));
    }

    @NonNull
    @Override
    protected WebViewClient onCreateWebViewClient() {
        return new MediaWebViewClient();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.dispose();
        }
    }

    protected void onPathLoaded(@NonNull String path) {
        // Both checks run on every finished page: "/player/" pages get a click on #link, and
        // "/sec/player/" pages get a call to the page's own player_init(1).
        if (path.startsWith("/player/")) {
            evaluateJavascript("$('#link').click();");
        }
        if (path.startsWith("/sec/player/")) {
            evaluateJavascript("player_init(1);");
        }
    }

    @Override
    protected boolean shouldOverrideLoading(@NonNull WebView view, @NonNull String url) {
        // Any navigation whose URL contains "404.html" is overridden, on top of the base class
        // rules.
        return super.shouldOverrideLoading(view, url)
                || url.contains("404.html");
    }

    private class MediaWebViewClient extends BaseWebViewHost.InternalWebViewClient {

        private MediaWebViewClient() {
            super();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            final Uri uri = Uri.parse(url);
            final String path = uri.getPath();
            if (path != null) {
                Netu.this.onPathLoaded(path);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // The request is still passed on to super, so the WebView keeps loading it normally
            // after the interception.
            if (url.contains("get_md5")) {
                Netu.this.onApiIntercepted(view, url);
            }
            return super.shouldInterceptRequest(view, url);
        }
    }

    static class NetuPatterns {
        public static final Pattern urlPattern = Pattern.compile("https?://((www\\.)*)(netu|hqq|waaw)\\.(tv|watch)/watch_video\\.php.+");
        public static final Pattern embedPattern = Pattern.compile("https?://((www\\.)*)(netu|hqq|waaw)\\.(tv|watch)/player/embed_player\\.php.+");
    }
}
