/*
 * Runs a hidden WebView for a host page and fails the request if nothing finishes it before a
 * timeout. loadUrl or loadHtml builds the view through the overridable onCreateWebView hooks,
 * records the page URL and its parsed Uri, starts loading, and posts timeoutRunnable, which calls
 * deliverError after getTimeout milliseconds. Subclasses finish by calling cancelTimeout or
 * destroy; destroy releases the view and removes the pending timeout, and onDestroy calls it.
 * While the page loads, InternalWebViewClient tracks the current URL and sends each navigation
 * through shouldOverrideLoading, which cancels moves to a host other than the starting one.
 */
package com.telratro.vihosts.bases.webkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telratro.vihosts.bases.BaseMediaHost;
import com.telratro.vihosts.chrome.SecureWebChromeClient;
import com.telratro.vihosts.factories.WebViewFactory;
import com.telratro.vihosts.models.StringMap;
import com.telratro.vihosts.ua.DeviceUserAgent;

public abstract class BaseWebViewHost extends BaseMediaHost {

    /**
     * Kept in a field so removeCallbacks matches the same Runnable instance that startTimeout
     * posted.
     */
    private Runnable timeoutRunnable = this::deliverError;
    private WebView webView;
    protected String mCurrentUrl;
    protected Uri mUri;
    protected Handler mHandler;
    protected String mUserAgent;

    public BaseWebViewHost() {
        this(DeviceUserAgent.get());
    }

    public BaseWebViewHost(@NonNull final String userAgent) {
        // A Handler created this way uses the constructing thread's Looper, so the timeout and
        // posted work run on that thread.
        mHandler = new Handler();
        mUserAgent = userAgent;
    }

    @Nullable
    private WebView createWebView(@NonNull String url) {
        Context context = getContext();
        if (context == null) {
            return null;
        }
        return onCreateWebView(context, url);
    }

    @NonNull
    protected WebChromeClient onCreateWebChromeClient() {
        return new SecureWebChromeClient();
    }

    @NonNull
    protected WebViewClient onCreateWebViewClient() {
        return new InternalWebViewClient();
    }

    @NonNull
    protected WebView onCreateWebView(@NonNull final Context context, @NonNull String url) {
        final WebView webView = WebViewFactory.create(context);
        final WebSettings settings = webView.getSettings();
        webView.setWebChromeClient(onCreateWebChromeClient());
        webView.setWebViewClient(onCreateWebViewClient());
        // An empty user agent keeps the one WebViewFactory already set.
        if (!TextUtils.isEmpty(mUserAgent)) {
            settings.setUserAgentString(mUserAgent);
        }
        return webView;
    }

    protected void cancelTimeout() {
        mHandler.removeCallbacks(timeoutRunnable);
    }

    protected void destroy() {
        if (webView != null) {
            webView.destroy();
            // Clearing the field makes later destroy and evaluateJavascript calls no-ops instead
            // of touching a destroyed view.
            webView = null;
        }
        cancelTimeout();
    }

    protected void evaluateJavascript(@Nullable String script) {
        if (webView == null || TextUtils.isEmpty(script)) {
            return;
        }
        // evaluateJavascript exists from API 19; older versions get the script as a javascript:
        // URL with its newlines removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(script, null);
        } else {
            script = script.replace("\n", "");
            webView.loadUrl("javascript:" + script);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroy();
    }

    protected void loadHtml(@NonNull String url, @NonNull String html) {
        webView = createWebView(url);
        if (webView == null) {
            deliverError();
            return;
        }
        mCurrentUrl = url;
        mUri = Uri.parse(url);
        // Using url as the base URL makes relative links and origin checks in the HTML resolve
        // against the host page.
        webView.loadDataWithBaseURL(url, html, "text/html", null, null);
        // The timeout is armed only after loading starts; when no view can be created the error is
        // delivered directly with no timer.
        startTimeout();
    }

    protected void loadUrl(@NonNull String url, String referer) {
        final StringMap headers = new StringMap();
        webView = createWebView(url);
        if (webView == null) {
            deliverError();
            return;
        }
        // The Referer header is sent only when given; otherwise the header map stays empty.
        if (!TextUtils.isEmpty(referer)) {
            headers.put("Referer", referer);
        }
        mCurrentUrl = url;
        mUri = Uri.parse(url);
        webView.loadUrl(url, headers);
        startTimeout();
    }

    protected int getTimeout() {
        // Timeout in milliseconds, 7.5 seconds by default.
        return 7500;
    }

    public class InternalWebViewClient extends WebViewClient {
        protected InternalWebViewClient() {
        }

        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Keeps mCurrentUrl on the page actually loading after redirects or navigation, while
            // mUri stays on the starting URL.
            mCurrentUrl = url;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return shouldOverrideLoading(view, url);
        }
    }

    protected boolean isUrlLoadingAllowed() {
        return true;
    }

    protected boolean shouldOverrideLoading(@NonNull WebView view, @NonNull String url) {
        if (mUri == null) {
            return false;
        }
        if (!isUrlLoadingAllowed()) {
            return true;
        }
        // Only navigation within the original host is allowed
        final String host = Uri.parse(url).getHost();
        final String expectedHost = mUri.getHost();
        return !TextUtils.equals(host, expectedHost);
    }

    protected void startTimeout() {
        // Each call posts another timeout, so a second load without cancelTimeout leaves two
        // pending.
        mHandler.postDelayed(timeoutRunnable, getTimeout());
    }
}
