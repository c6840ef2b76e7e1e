/*
 * Resolves ZippyShare video pages with two strategies. getMedia first runs a ClientDownloadHost,
 * with this object as its listener, which reads source elements from the page fetched over HTTP.
 * onMediaLoaded passes a successful result on, and otherwise starts a WebViewDownloadHost that
 * renders the page and reads the download button link. The fallback reports straight to this
 * host's own listener rather than back here, so a load falls back at most once. currentHost tracks
 * the helper started most recently so that onCancel can stop it.
 */
package com.telratro.vihosts.hosts;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.telratro.vihosts.bases.BaseMediaHost;
import com.telratro.vihosts.bases.BaseWebClientHost;
import com.telratro.vihosts.bases.BaseWebViewHost;
import com.telratro.vihosts.html.DocumentParser;
import com.telratro.vihosts.interfaces.OnMediaLoadListener;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.regex.Regex;
import com.telratro.vihosts.utils.URLUtils;

import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class ZippyShare extends BaseMediaHost
        implements OnMediaLoadListener {

    public static String getName() {
        return "ZippyShare";
    }

    public static boolean isValid(String url) {
        return Regex.matches(ZippySharePatterns.videoUrlPattern, url);
    }

    /**
     * Null until getMedia runs, and replaced when the fallback starts.
     */
    private BaseMediaHost currentHost;

    @Override
    protected void getMedia(@NonNull String webUrl, String webReferrer) {
        currentHost = new ClientDownloadHost();
        // The first helper reports here rather than to mListener, so its failure can trigger the
        // fallback.
        currentHost.setOnMediaLoadListener(this);
        currentHost.execute(webUrl, webReferrer);
    }

    @Override
    protected void onCancel() {
        super.onCancel();
        // The null check covers a cancel that arrives before getMedia has started a helper.
        if (currentHost != null) {
            currentHost.cancel();
        }
    }

    @Override
    public void onMediaLoaded(@NonNull HostResult result, String webUrl, String webReferrer) {
        // Any result that isSuccess rejects goes to the web view helper with the same URL and
        // referrer.
        if (result.isSuccess()) {
            deliverResult(result);
        } else {
            // Fall back to loading the page in a web view
            currentHost = new WebViewDownloadHost();
            // mListener is the caller's listener, so the fallback's result, whether success or
            // failure, is final.
            currentHost.setOnMediaLoadListener(mListener);
            currentHost.execute(webUrl, webReferrer);
        }
    }

    private class ClientDownloadHost extends BaseWebClientHost {

        @Override
        public @NonNull HostResult onLoadMedia(@NonNull String webUrl, String webReferrer) throws Exception {
            HostResult hostResult = new HostResult();
            Document document = DocumentParser.get(mClient, webUrl);
            // The cookie is read after the page fetch, so it includes any cookies set by that
            // response.
            String cookie = mClient.getCookie(webUrl);
            // Each source element inside the element with id video becomes one quality variant.
            for (Element source : document.select("#video > source")) {
                Vimedia media = new Vimedia();
                media.link = source.attr("src");
                // Example: data-res 720 gives the name 720p, and a missing attribute gives just p.
                media.name = source.attr("data-res") + "p";
                media.url = webUrl;
                // The Cookie header is added only when the client holds a cookie for the page.
                if (!TextUtils.isEmpty(cookie)) {
                    media.addHeader("Cookie", cookie);
                }
                hostResult.add(media);
            }

            return hostResult;
        }
    }

    private class WebViewDownloadHost extends BaseWebViewHost {

        private String readCookie(@NonNull String webUrl) {
            // Reads the cookies that the platform CookieManager holds for the page URL, which is
            // where an Android WebView stores them.
            return CookieManager.getInstance().getCookie(webUrl);
        }

        @Override
        protected @NonNull HostResult onLoadMedia(@NonNull String webUrl, String webReferrer,
                                                  @NonNull String pageSource) throws Exception {
            Vimedia media = new Vimedia();

            String cookie = readCookie(webUrl);
            Document document = Jsoup.parse(pageSource);
            // The dlbutton href is resolved against the page URL. If the page has no element with
            // that id, getElementById returns null and this line throws.
            media.link = URLUtils.resolve(webUrl, document.getElementById("dlbutton").attr("href"));
            media.url = webUrl;
            if (!TextUtils.isEmpty(cookie)) {
                media.addHeader("Cookie", cookie);
            }

            return HostResult.create(media);
        }
    }

    static class ZippySharePatterns {
        /**
         * Accepts only http URLs on www or a numbered host such as www12, with a /v/ ID segment.
         */
        public static final Pattern videoUrlPattern = Pattern.compile("http://www[0-9]*\\.zippyshare\\.com/v/([a-zA-Z0-9+]+)/.+");
        public static final Pattern downloadLinkPattern = Pattern.compile("'(.+?downloadFLV.+?)'");
    }

}
