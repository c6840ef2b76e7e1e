/*
 * Loads a page in a WebView and watches each resource it requests. It delivers a Vimedia for a
 * request whose URL has a media extension. MediaWebViewClient records the page URL on each page
 * start and sends intercepted requests to parseRequest. parseRequest works out a referer and
 * checks the URL with isValidMedia. On a match it builds the media in parseMedia and answers the
 * WebView with an empty response instead of the stream. Subclasses can change the checks, the
 * media building or the client through the protected methods. The timeout is 10 seconds.
 */
package com.telratro.vihosts.helpers;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telratro.vihosts.helpers.bases.BaseWebHelper;
import com.telratro.vihosts.media.MediaUtils;
import com.telratro.vihosts.models.StringMap;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.utils.URLUtils;
import com.telratro.vihosts.web.WebResourceResponseFactory;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class WebMediaFinder extends BaseWebHelper<Vimedia> {
    /**
     * URL of the page that last started loading. It serves as the fallback referer and is excluded
     * from being reported as media.
     */
    protected String mCurrentUrl;

    public WebMediaFinder(@NonNull Context context) {
        super(context);
        setTimeout(10, TimeUnit.SECONDS);
    }

    @NonNull
    @Override
    protected WebView createWebView() {
        WebView webView = super.createWebView();
        webView.setWebViewClient(createWebViewClient());
        return webView;
    }

    @NonNull
    protected MediaWebViewClient createWebViewClient() {
        return new MediaWebViewClient();
    }

    protected boolean isValidMedia(@NonNull String streamUrl, String referer) {
        // The page itself is never reported, even if its URL has a media extension.
        if (streamUrl.equals(mCurrentUrl)) {
            return false;
        }
        String extension = URLUtils.getExtension(streamUrl);
        return MediaUtils.isExtension(extension);
    }

    protected void parseMedia(@NonNull String streamUrl, String referer) {
        // Falls back to the current page URL when the request carried no referer.
        String cleanReferer = TextUtils.isEmpty(referer) ? mCurrentUrl : referer;
        String userAgent = getUserAgent();
        Vimedia media = new Vimedia();
        media.link = streamUrl;
        media.url = cleanReferer;
        media.addHeader("Referer", cleanReferer);
        media.addHeader("User-Agent", userAgent);
        deliverResult(media);
    }

    @Nullable
    protected WebResourceResponse parseRequest(@NonNull Uri uri,
                                               @NonNull Map<String, String> requestHeaders) {
        String origin = requestHeaders.get("Origin");
        String referer = requestHeaders.get("Referer");
        String url = uri.toString();
        if (TextUtils.isEmpty(referer)) {
            referer = mCurrentUrl;
        }
        if (!TextUtils.isEmpty(origin) && !referer.startsWith(origin)) {
            referer = origin;
        }

        if (!isValidMedia(url, referer)) {
            return null;
        }
        parseMedia(url, referer);
        // An empty response keeps the WebView from fetching the media itself; returning null lets
        // a request load normally.
        return WebResourceResponseFactory.empty();
    }

    protected class MediaWebViewClient extends WebViewClient {
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mCurrentUrl = url;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String method = request.getMethod();
            // Only GET requests are checked; POST and other methods load normally.
            if (!"GET".equalsIgnoreCase(method)) {
                return null;
            }
            return parseRequest(request.getUrl(), request.getRequestHeaders());
        }

        @Nullable
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // This older callback gives no request headers, so a Referer is built from the current
            // page URL.
            Map<String, String> headers = new StringMap();
            if (!TextUtils.isEmpty(mCurrentUrl)) {
                headers.put("Referer", mCurrentUrl);
            }
            return parseRequest(Uri.parse(url), headers);
        }
    }
}
