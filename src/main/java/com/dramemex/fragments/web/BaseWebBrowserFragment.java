/*
 * Prepares a WebView as a general browser for subclasses. onSetupWebView turns on JavaScript, DOM
 * storage, zoom, wide viewports and cookies, and installs the clients returned by two overridable
 * factory methods. onViewCreated places the WebView full size inside the layout's container. A
 * desktop-mode flag is kept in the fragment and applied again in onWebViewCreated, where it
 * switches the user agent and overview zoom.
 */
package com.dramemex.fragments.web;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telratro.vihosts.ua.UserAgent;
import com.dramemex.Constants;
import com.dramemex.common.R;

public abstract class BaseWebBrowserFragment extends BaseWebViewFragment {

    private Unbinder unbinder;
    /**
     * Outlives any one WebView, so a mode chosen while no WebView exists still takes effect in
     * onWebViewCreated.
     */
    private boolean desktopMode;

    protected ViewGroup mContainer;
    /**
     * The activity window's decor view, which subclasses use to lay content over the whole screen;
     * it is not set when no activity was attached at view creation.
     */
    protected FrameLayout mRootLayout;

    private void enableCookies(@NonNull WebView webView) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The third-party setting is per WebView and exists only from Lollipop, whereas
            // setAcceptCookie applies to the whole CookieManager singleton.
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
    }

    protected Window getWindow() {
        if (getActivity() == null) return null;
        return getActivity().getWindow();
    }

    public boolean isDesktopModeEnabled() {
        return desktopMode;
    }

    @NonNull
    protected WebChromeClient onCreateWebChromeClient() {
        return new WebChromeClient();
    }

    @NonNull
    protected WebViewClient onCreateWebViewClient() {
        return new WebViewClient();
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onSetupWebView(@NonNull WebView webView) {
        super.onSetupWebView(webView);

        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setSupportZoom(true);
        // setDesktopMode also sets the user agent, either to getUserAgent() or to a generated
        // desktop string.
        webSettings.setUserAgentString(Constants.DEVICE_USER_AGENT);
        webSettings.setUseWideViewPort(true);

        webView.setWebChromeClient(onCreateWebChromeClient());
        webView.setWebViewClient(onCreateWebViewClient());

        enableCookies(webView);
    }

    @Override
    protected void onViewCreated(@NonNull View rootView, @NonNull WebView webView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, webView, savedInstanceState);
        Window window = getWindow();

        // Runs before the WebView is added below, because ViewGroup.addView throws when the child
        // still has a parent.
        removeFromParent();
        unbinder = ButterKnife.bind(this, rootView);

        if (window != null) mRootLayout = (FrameLayout) window.getDecorView();
        mContainer = (ViewGroup) rootView.findViewById(R.id.container);
        mContainer.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onWebViewCreated(@NonNull WebView webView) {
        super.onWebViewCreated(webView);
        setDesktopMode(webView, desktopMode);
    }

    public void setDesktopMode(@NonNull WebView webView, boolean desktopMode) {
        WebSettings settings = webView.getSettings();
        // Desktop mode generates a WebKit-style user agent, and leaving desktop mode restores
        // getUserAgent(), which undoes the switch.
        String userAgent = desktopMode
                ? new UserAgent.Request().includeWebKit().generate()
                : getUserAgent();

        // Combined with the wide viewport set in onSetupWebView, this zooms a desktop page out to
        // fit the screen width.
        settings.setLoadWithOverviewMode(desktopMode);
        settings.setUserAgentString(userAgent);
    }

    public void setDesktopMode(boolean desktopMode) {
        WebView webView = getWebView();
        this.desktopMode = desktopMode;

        if (webView != null) setDesktopMode(webView, desktopMode);
    }
}
