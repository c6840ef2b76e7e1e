package com.dramemex.fragments.web;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.telratro.vihosts.utils.Callable;
import com.dramemex.Constants;
import com.dramemex.fragments.bases.BaseFragment;
import com.dramemex.utils.ViewUtils;

import java.util.Collections;

/**
 * Owns one WebView for the fragment's whole life: it is created with the first view, handed to
 * every later view of the fragment and destroyed with the fragment. Subclasses add it to their
 * layout in onViewCreated(View, WebView, Bundle).
 */
public abstract class BaseWebViewFragment extends BaseFragment {

    private String requestedHtml;
    private String requestedReferer;
    private String requestedUrl;
    private WebView webView;

    /**
     * Runs the script in the current page. Does nothing while there is no WebView.
     */
    public void evaluateJavascript(@NonNull String script) {
        if (webView == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(script, null);
        } else {
            webView.loadUrl("javascript:" + script);
        }
    }

    /**
     * The last URL given to loadUrl, or the base URL of the last loadHtml.
     */
    @Nullable
    public String getRequestedUrl() {
        return requestedUrl;
    }

    /**
     * The URL of the page the WebView shows now; null without a WebView.
     */
    @Nullable
    public String getUrl() {
        return (webView != null) ? webView.getUrl() : null;
    }

    /**
     * The fragment's own user agent, used for the WebView outside desktop mode and for the
     * requests handed on from its pages.
     */
    @NonNull
    public String getUserAgent() {
        return Constants.DEVICE_USER_AGENT;
    }

    @Nullable
    public WebView getWebView() {
        return webView;
    }

    /**
     * Without strict, the scheme and a trailing slash are ignored, so a redirect from http to
     * https still counts as the requested page.
     */
    public boolean isRequestedUrl(@NonNull String url, boolean strict) {
        if (TextUtils.isEmpty(requestedUrl)) return false;
        if (strict) return requestedUrl.equals(url);
        return stripUrl(requestedUrl).equals(stripUrl(url));
    }

    @NonNull
    private static String stripUrl(@NonNull String url) {
        int index = url.indexOf("://");
        if (index >= 0) url = url.substring(index + 3);
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /**
     * Shows the given markup as if it came from baseUrl. Kept until a WebView exists.
     */
    public void loadHtml(@NonNull String html, @Nullable String baseUrl) {
        requestedHtml = html;
        requestedReferer = null;
        requestedUrl = baseUrl;
        load();
    }

    public void loadUrl(@NonNull String url) {
        loadUrl(url, null);
    }

    /**
     * Loads the URL, sending the referer when one is given. Kept until a WebView exists.
     */
    public void loadUrl(@NonNull String url, @Nullable String referer) {
        requestedHtml = null;
        requestedReferer = referer;
        requestedUrl = url;
        load();
    }

    private void load() {
        if (webView == null) return;
        if (requestedHtml != null) {
            webView.loadDataWithBaseURL(requestedUrl, requestedHtml, "text/html", "UTF-8", null);
        } else if (TextUtils.isEmpty(requestedUrl)) {
            return;
        } else if (TextUtils.isEmpty(requestedReferer)) {
            webView.loadUrl(requestedUrl);
        } else {
            webView.loadUrl(requestedUrl, Collections.singletonMap("Referer", requestedReferer));
        }
    }

    @NonNull
    protected WebView onCreateWebView() {
        return new WebView(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView == null) return;
        // A WebView that fails to tear down is dropped anyway, since the fragment is gone.
        Callable.call(new WebViewDestroyTask(this));
        webView = null;
    }

    @Override
    public void onDestroyView() {
        removeFromParent();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        if (webView != null) webView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) webView.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) webView.saveState(outState);
    }

    protected void onSetupWebView(@NonNull WebView webView) {
    }

    /**
     * The WebView is made with the first view. A fragment coming back from saved state gets its
     * history back; otherwise the requested page is loaded.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (webView == null) {
            webView = onCreateWebView();
            onSetupWebView(webView);
            onWebViewCreated(webView);

            if (savedInstanceState == null || webView.restoreState(savedInstanceState) == null) load();
        }
        onViewCreated(view, webView, savedInstanceState);
    }

    protected void onViewCreated(@NonNull View rootView, @NonNull WebView webView, @Nullable Bundle savedInstanceState) {
    }

    protected void onWebViewCreated(@NonNull WebView webView) {
    }

    final void destroyWebView() throws Exception {
        removeFromParent();
        webView.destroy();
    }

    /**
     * Takes the WebView out of the layout it was added to, so it can be added to another one.
     */
    protected void removeFromParent() {
        if (webView != null) ViewUtils.removeFromParent(webView);
    }
}
