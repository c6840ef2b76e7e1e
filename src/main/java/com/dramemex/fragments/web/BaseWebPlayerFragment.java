/*
 * Plays video pages in the browser fragment. Links that VihostsUtils recognises as host URLs go to
 * StationLoader with the current page as referer, while the WebView still loads them. HTML
 * fullscreen video is drawn in a black layout over the window's decor view and is kept across view
 * recreation. The back key or the page leaving fullscreen removes it, and downloads and popups
 * pass through overridable hooks.
 */
package com.dramemex.fragments.web;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.dramemex.common.R;
import com.dramemex.loaders.StationLoader;
import com.dramemex.models.Station;
import com.dramemex.models.factories.StationFactory;
import com.dramemex.utils.KeyEventUtils;
import com.dramemex.utils.ViewUtils;
import com.dramemex.utils.VihostsUtils;

public class BaseWebPlayerFragment extends BaseWebBrowserFragment implements DownloadListener {

    /**
     * Set in onPageStarted and used as the referer when a host URL arrives without one.
     */
    private String currentUrl;
    private boolean fullscreen;

    /**
     * Kept after onDestroyView so that fullscreen video survives a view rebuild; only
     * hideCustomView clears it.
     */
    private View customView;
    private FrameLayout customViewLayout;
    private WebChromeClient.CustomViewCallback customViewCallback;

    protected void addCustomView(@NonNull View view) {
        // With no decor view there is nowhere to draw, so no wrapper is created and
        // removeCustomView later finds nothing to remove.
        if (mRootLayout == null) return;
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        customViewLayout = new CustomViewLayout(getContext());
        customViewLayout.addView(view);

        mRootLayout.addView(customViewLayout, params);
        // Focus lets the wrapper receive key events, which is how the back key reaches its
        // dispatchKeyEvent.
        customViewLayout.requestFocus();
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    protected void handleHostUrl(@NonNull String url, String referer) {
        loadHost(url, referer);
    }

    protected void handleMediaDownload(@NonNull String url, @NonNull String mediaType) {

    }

    protected void handlePopup(@NonNull WebView webView, @NonNull String url, boolean userGesture) {

    }

    protected void hideCustomView() {
        // The wrapper is removed before the WebView is told the view is hidden, and all state is
        // reset afterwards so the next show starts from nothing.
        removeCustomView();
        if (customViewCallback != null) customViewCallback.onCustomViewHidden();

        customView = null;
        customViewCallback = null;
        fullscreen = false;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    protected boolean isHostUrl(@NonNull String url) {
        return VihostsUtils.is(url);
    }

    protected boolean isMediaDownload(@NonNull String url, @NonNull String mediaType) {
        // Treats every download as media by default, so each one reaches handleMediaDownload,
        // which does nothing unless a subclass overrides it.
        return true;
    }

    protected void loadHost(@NonNull String url, String referer) {
        // TextUtils.isEmpty covers both null and "", so either case falls back to the page being
        // shown.
        if (TextUtils.isEmpty(referer)) referer = getCurrentUrl();
        Station station = StationFactory.create(url, null, true);
        station.referer = referer;
        station.userAgent = getUserAgent();

        StationLoader.execute(this, station);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_player, container, false);
    }

    @NonNull
    @Override
    protected WebChromeClient onCreateWebChromeClient() {
        return new WebPlayerChromeClient();
    }

    @NonNull
    @Override
    protected WebViewClient onCreateWebViewClient() {
        return new WebPlayerViewClient();
    }

    @Override
    public void onDestroyView() {
        // Detaches the video from the old wrapper so onViewCreated can add it to a new one; the
        // fields still hold it and fullscreen stays true.
        if (customView != null) ViewUtils.removeFromParent(customView);
        removeCustomView();

        super.onDestroyView();
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        if (isMediaDownload(url, mimetype)) handleMediaDownload(url, mimetype);
    }

    protected boolean onParseUrl(@NonNull String url) {
        // For example, a link that isHostUrl accepts and for which isRequestedUrl(url, false) is
        // false goes to handleHostUrl with the current page as referer and returns true; any other
        // URL returns false.
        if (isHostUrl(url) && !isRequestedUrl(url, false)) {
            handleHostUrl(url, getCurrentUrl());
            return true;
        }
        return false;
    }

    @Override
    protected void onSetupWebView(@NonNull WebView webView) {
        super.onSetupWebView(webView);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets pages start media without a tap; this setting exists only from Jelly Bean MR1.
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        webView.setDownloadListener(this);
    }

    protected boolean onShouldOverride(@NonNull WebView webView, @NonNull Uri uri) {
        // Host URLs are handled on the side; the WebView still loads the page
        onParseUrl(uri.toString());
        return false;
    }

    @Override
    protected void onViewCreated(@NonNull View rootView, @NonNull WebView webView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, webView, savedInstanceState);

        if (customView != null) addCustomView(customView);
    }

    protected void removeCustomView() {
        // Does nothing when no wrapper is shown or there is no decor view, so hideCustomView and
        // onDestroyView can both call it.
        if (customViewLayout == null || mRootLayout == null) return;
        mRootLayout.removeView(customViewLayout);
        customViewLayout = null;
    }

    protected void showCustomView(@NonNull View view, WebChromeClient.CustomViewCallback callback) {
        addCustomView(view);

        customView = view;
        customViewCallback = callback;
        fullscreen = true;
    }

    protected class CustomViewLayout extends FrameLayout {

        public CustomViewLayout(Context context) {
            super(context);
            setBackgroundResource(android.R.color.black);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // Only the release of the back key leaves fullscreen and is consumed; every other key
            // goes through normal dispatch.
            if (KeyEventUtils.isKeyUp(event, KeyEvent.KEYCODE_BACK)) {
                hideCustomView();
                return true;
            }
            return super.dispatchKeyEvent(event);
        }
    }

    protected class WebPlayerChromeClient extends WebChromeClient {

        @Override
        public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message messageResult) {
            // The WebView writes the tapped link's address into the message's data bundle under
            // "url", which is read next.
            webView.requestFocusNodeHref(messageResult);
            String newUrl = messageResult.getData().getString("url");

            // Returning false tells the WebView that no window was opened, which is the case when
            // no address was found.
            if (TextUtils.isEmpty(newUrl)) return false;
            // Host URLs go to the loader and anything else goes to handlePopup, which ignores it
            // by default; returning true reports the window request as taken.
            if (!onParseUrl(newUrl)) handlePopup(webView, newUrl, isUserGesture);
            return true;
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // Runs when the page leaves fullscreen itself, as opposed to the back key handled in
            // CustomViewLayout.
            hideCustomView();
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            // The three-argument form ignores the orientation and joins the two-argument path, so
            // both forms reach showCustomView.
            onShowCustomView(view, callback);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            showCustomView(view, callback);
        }
    }

    protected class SecureWebPlayerChromeClient extends WebPlayerChromeClient {

        public SecureWebPlayerChromeClient() {
            super();
        }

        @Override
        public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
            // Cancelling and returning true means the WebView shows no dialog: the page sees an
            // alert dismissed, a confirm answered false, and a prompt answered null.
            result.cancel();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView webView, String url, String message, final JsResult result) {
            result.cancel();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, final JsPromptResult result) {
            result.cancel();
            return true;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true claims the request, so the WebView opens no chooser of its own; the
            // callback is not invoked here.
            return true;
        }
    }

    public class WebPlayerViewClient extends WebViewClient {

        protected WebPlayerViewClient() {

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            currentUrl = url;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Both overloads funnel into onShouldOverride, which covers WebViews that call either
            // the request form or the string form.
            return onShouldOverride(view, request.getUrl());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return onShouldOverride(view, Uri.parse(url));
        }
    }
}
