/*
 * Builds the headless WebViews the hosts use. create turns on JavaScript, DOM storage and
 * databases, blocks images and script-opened windows, denies content-provider access, skips
 * drawing and sets the device user agent. createSecure adds SecureWebChromeClient and
 * multiple-window support, so window requests go through its onCreateWindow.
 */
package com.telratro.vihosts.factories;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.telratro.vihosts.chrome.SecureWebChromeClient;
import com.telratro.vihosts.ua.DeviceUserAgent;

public class WebViewFactory {

    @SuppressLint("SetJavaScriptEnabled")
    @NonNull
    public static WebView create(@NonNull Context context) {
        WebView webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        // The view is never drawn; it only loads pages and runs their scripts.
        webView.setWillNotDraw(true);
        settings.setAllowContentAccess(false);
        settings.setBlockNetworkImage(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(false);
        // BaseWebViewHost replaces this user agent whenever it has a non-empty one of its own.
        settings.setUserAgentString(DeviceUserAgent.get());
        return webView;
    }

    @NonNull
    public static WebView createSecure(@NonNull Context context) {
        WebView webView = create(context);
        SecureWebChromeClient chromeClient = new SecureWebChromeClient();
        webView.setWebChromeClient(chromeClient);
        WebSettings settings = webView.getSettings();
        settings.setSupportMultipleWindows(true);
        return webView;
    }
}
