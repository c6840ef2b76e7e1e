/*
 * Collects playable media found while a WebView browses, and launches it. Requests seen by the
 * WebView client are posted to a Handler and classified in parseRequest as host page, YouTube
 * watch page or media file; media files become Vimedia entries carrying Cookie, Referer and
 * User-Agent headers. Page script can also report videos through the wpjsi bridge. Entries go into
 * a per-URL list in mediaListMap, guarded by the fragment's monitor, and the list for the current
 * URL feeds the launch actions.
 */
package com.dramemex.fragments.web.bases;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.annimon.stream.Stream;
import com.telratro.vihosts.models.StringMap;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.models.VimediaList;
import com.telratro.vihosts.utils.URLUtils;
import com.dramemex.actions.utils.ActionLauncher;
import com.dramemex.fragments.web.BaseWebPlayerFragment;
import com.dramemex.media.MediaBlacklist;
import com.dramemex.media.MediaFile;
import com.dramemex.media.MediaTarget;
import com.dramemex.models.Station;
import com.dramemex.models.factories.StationFactory;
import com.dramemex.models.helpers.VimediaListMap;
import com.dramemex.utils.MapUtils;
import com.dramemex.utils.UriUtils;
import com.dramemex.utils.YouTube;
import com.dramemex.web.WebResourceResponseFactory;
import com.dramemex.web.WebResources;
import com.dramemex.web.WebScriptInterceptor;

import java.util.HashMap;
import java.util.Map;

import proguard.annotation.KeepPublicClassMemberNames;

public class BaseMediaWebPlayerFragment extends BaseWebPlayerFragment {
    /**
     * Media lists keyed by page URL; looked up under synchronized(this) and emptied in onDestroy.
     */
    private VimediaListMap mediaListMap;
    /**
     * Created in the constructor, so it posts to the Looper of the thread that constructs the
     * fragment; request parsing and bridge reports are moved onto that thread.
     */
    protected Handler mHandler;

    public BaseMediaWebPlayerFragment() {
        mediaListMap = new VimediaListMap();
        mHandler = new Handler();
    }

    /**
     * Chooses the Referer for new media: getUrl() when it starts with "http", otherwise
     * getRequestedUrl(), and the media URL itself when that is null or empty, as when getUrl() is
     * about:blank and nothing was requested.
     */
    @NonNull
    private String resolveUrl(@NonNull String url) {
        String requestedUrl = getUrl();
        if(requestedUrl == null || !requestedUrl.startsWith("http"))
            requestedUrl = getRequestedUrl();

        return !TextUtils.isEmpty(requestedUrl)? requestedUrl : url;
    }

    private void launchMedia(@Nullable Vimedia media) {
        if(media != null) {
            ActionLauncher.launch(getActivity(), getStation(), media);
        }
    }

    static final boolean isDifferentMedia(@NonNull Vimedia firstMedia, Vimedia secondMedia) {
        return !firstMedia.equals(secondMedia);
    }

    /**
     * True when no equal entry exists, or when the new media carries more headers than the equal
     * one: an existing entry with Cookie and Referer loses to one that also has User-Agent, while
     * an equal count keeps the old entry.
     */
    private boolean shouldAddMedia(@NonNull VimediaList mediaList, @NonNull Vimedia media) {
        Vimedia existingMedia = (Vimedia) Stream.of(mediaList)
                .filter(VimediaEqualsPredicate.forMedia(media))
                .findFirst()
                .orElse(null);
        if(existingMedia == null)
            return true;

        return media.headers.size() > existingMedia.headers.size();
    }

    final void dispatchRequest(@NonNull Uri uri, @NonNull Map headers) {
        parseRequest(uri, headers);
    }

    /**
     * Runs under the fragment's monitor so the check and the update cannot interleave; media is
     * dropped when the current page has no list, when shouldAddMedia rejects it, or when the
     * blacklist excludes it for the embed player target.
     */
    protected void addMedia(@NonNull Vimedia media) {
        synchronized(this) {
            VimediaList mediaList = getMediaList();
            if(mediaList == null || !shouldAddMedia(mediaList, media))
                return;

            if(MediaBlacklist.is(media, MediaTarget.PLAYER_FROM_EMBED))
                return;

            // The predicate holds for entries unequal to the new media; the new media is then
            // appended at the end.
            mediaList.filter(new VimediaDifferentPredicate(media));
            mediaList.add(media);
        }
    }

    /**
     * Sets Referer only when a non-empty referer is given; the other overload then supplies
     * defaults for the missing headers.
     */
    @NonNull
    protected Vimedia createMedia(@NonNull String url, String referer) {
        Map headers = new HashMap();
        if(!TextUtils.isEmpty(referer))
            headers.put("Referer", referer);

        return createMedia(url, headers);
    }

    /**
     * Fills the passed map: Cookie from the WebView cookie store for the URL, Referer from
     * resolveUrl and User-Agent from getUserAgent, each through putIfAbsentAndNotEmpty, so values
     * the caller supplied stay.
     */
    @NonNull
    protected Vimedia createMedia(@NonNull String url, @NonNull Map<String, String> headers) {
        Vimedia media = new Vimedia();
        MapUtils.putIfAbsentAndNotEmpty(headers, "Cookie", CookieManager.getInstance().getCookie(url));
        MapUtils.putIfAbsentAndNotEmpty(headers, "Referer", resolveUrl(url));
        MapUtils.putIfAbsentAndNotEmpty(headers, "User-Agent", getUserAgent());
        media.link = url;
        media.name = URLUtils.getFile(url);
        // The media's page address is taken from the final Referer header.
        media.url = headers.get("Referer");
        media.headers.putAll(headers);
        return media;
    }

    @Nullable
    public VimediaList getMediaList() {
        return getMediaList(getCurrentUrl());
    }

    @Nullable
    public VimediaList getMediaList(@Nullable String url) {
        synchronized(this) {
            return mediaListMap.get(url);
        }
    }

    /**
     * Builds a non-embed, non-host Station for launched media; a null fragment URL falls back to
     * about:blank so the factory gets a string.
     */
    @NonNull
    protected Station getStation() {
        String url = getUrl();
        if(url == null)
            url = "about:blank";

        Station station = StationFactory.create(url, null);
        station.embed = false;
        station.isHost = false;
        return station;
    }

    protected void handleMediaUrl(@NonNull String url) {}

    protected boolean isMediaFile(@NonNull Uri uri) {
        MediaFile.MediaFileType type = MediaFile.getFileType(uri);
        // Only recognised, non-audio types count, and two specific file type codes are excluded as
        // well.
        return type != null && !type.isAudio() && type.fileType != 708 && type.fileType != 718;
    }

    protected boolean isMediaUrl(@NonNull Uri uri) {
        // RTMP URIs count as media even without a recognised file type.
        return isMediaFile(uri) || UriUtils.isRtmp(uri);
    }

    protected final boolean isMediaUrl(@NonNull String url) {
        return isMediaUrl(Uri.parse(url));
    }

    @NonNull
    protected WebViewClient onCreateWebViewClient() {
        return new MediaWebPlayerViewClient();
    }

    public void onDestroy() {
        super.onDestroy();
        // Drops all collected media when the fragment is destroyed.
        mediaListMap.clear();
    }

    /**
     * Called from the WebView client; blacklisted URIs get an empty response, and every other
     * request is posted to the handler for parsing while null lets the WebView load the resource
     * itself.
     */
    protected WebResourceResponse onInterceptRequest(@NonNull Uri uri, @NonNull Map<String, String> headers) {
        if(WebResources.isBlacklisted(uri))
            return WebResourceResponseFactory.empty();

        mHandler.post(new ParseRequestTask(this, uri, headers));
        return null;
    }

    /**
     * Launches the first entry of the current page's list; nothing happens when the list is
     * missing or empty.
     */
    protected void onLaunchMedia() {
        synchronized (this) {
            VimediaList mediaList = getMediaList();
            if(mediaList == null || mediaList.isEmpty())
                return;

            launchMedia(mediaList.get(0));
        }
    }

    protected void onLaunchMedia(@NonNull String url, String referer) {
        launchMedia(createMedia(url, referer));
    }

    /**
     * Superclass parsing takes priority; media URLs, RTMP included, then go to handleMediaUrl, a
     * no-op here that BaseMobileWebPlayerFragment overrides.
     */
    protected boolean onParseUrl(@NonNull String url) {
        if(super.onParseUrl(url))
            return true;

        if(isMediaUrl(url)) {
            handleMediaUrl(url);
            return true;
        }

        return false;
    }

    @SuppressLint("AddJavascriptInterface")
    protected void onSetupWebView(@NonNull WebView webView) {
        super.onSetupWebView(webView);
        webView.addJavascriptInterface(new JavascriptMediaBridge(), "wpjsi");
    }

    protected void onVideoFound(@NonNull String url, String referer) {
        addMedia(createMedia(url, referer));
    }

    /**
     * A null header map is replaced by a fresh one before the media is built.
     */
    protected void parseMediaRequest(@NonNull Uri uri, @Nullable Map<String, String> headers) {
        Map map = headers;
        if(map == null)
            map = new HashMap();

        addMedia(createMedia(uri.toString(), map));
    }

    /**
     * Checks run in order: a host URL other than the requested one goes to handleHostUrl with the
     * request's Referer, then YouTube watch URLs, then media files; true means one branch handled
     * the URL.
     */
    protected boolean parseRequest(@NonNull Uri uri, @NonNull Map<String, String> headers) {
        String url = uri.toString();
        if(isHostUrl(url) && !isRequestedUrl(url, false)) {
            handleHostUrl(url, headers.get("Referer"));
            return true;
        }

        if(YouTube.isWatchUrl(url, false)) {
            parseYouTubeRequest(url);
            return true;
        }

        if(isMediaFile(uri)) {
            parseMediaRequest(uri, headers);
            return true;
        }

        return false;
    }

    /**
     * YouTube entries carry no headers; their page address is the current URL.
     */
    protected void parseYouTubeRequest(@NonNull String url) {
        Vimedia media = new Vimedia();
        media.link = url;
        media.url = getCurrentUrl();
        addMedia(media);
    }

    @KeepPublicClassMemberNames
    class JavascriptMediaBridge {
        // Exposed to page scripts as wpjsi.a(url, referer); the name is part of the script interface
        @JavascriptInterface
        public void a(String url, String referer) {
            if(TextUtils.isEmpty(url))
                return;

            // Bridge calls arrive on a WebView thread, so the report is posted to the handler and
            // reaches onVideoFound there.
            mHandler.post(new VideoFoundTask(this, url, referer));
        }

        final void notifyVideoFound(String url, String referer) {
            onVideoFound(url, referer);
        }
    }

    protected class MediaWebPlayerViewClient extends WebPlayerViewClient {
        protected MediaWebPlayerViewClient() {
            super();
        }

        /**
         * On API 21 and later the request supplies its own headers.
         */
        @TargetApi(21)
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
            return onInterceptRequest(request.getUrl(), request.getRequestHeaders());
        }

        /**
         * Path without request headers: a Referer of the current page is added unless the request
         * is for that very page.
         */
        public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            Map headers = new StringMap();
            String requestedUrl = getCurrentUrl();
            if(!TextUtils.isEmpty(requestedUrl) && !requestedUrl.equals(url))
                headers.put("Referer", requestedUrl);

            return onInterceptRequest(Uri.parse(url), headers);
        }

        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            WebScriptInterceptor.inject(BaseMediaWebPlayerFragment.this, url);
        }
    }
}
