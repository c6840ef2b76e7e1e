/*
 * Extracts page contents without evaluateJavascript, which is unavailable before KitKat. It
 * injects a javascript: URL that passes the value of mReturn to a Java bridge object registered
 * under a random 15-character name. WebView calls bridge methods on a background thread. The
 * bridge therefore posts the content to its Handler, and onReceivedContent runs on that handler's
 * thread.
 */
package com.telratro.vihosts.loaders.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.telratro.vihosts.loaders.bases.BaseWebViewLoader;
import com.telratro.vihosts.utils.StringUtils;

public class WebViewLoaderFR extends BaseWebViewLoader {

    private class ContentRunnable implements Runnable {
        private String content;

        public ContentRunnable(String content) {
            this.content = content;
        }

        @Override
        public void run() {
            onReceivedContent(content);
        }
    }

    private class JavascriptBridge {

        private Handler handler;

        public JavascriptBridge() {
            // Created during onSetupWebView, so the Handler binds to the thread that constructs
            // the loader.
            this.handler = new Handler();
        }

        @JavascriptInterface
        public void setContent(String content) {
            // Drops results that arrive after an earlier one was delivered and the WebView was
            // destroyed.
            if (isDestroyed())
                return;

            ContentRunnable runnable = new ContentRunnable(content);
            handler.post(runnable);
        }

    }

    private String interfaceName;

    public WebViewLoaderFR(@NonNull Context context, @NonNull String url) {
        super(context, url);
    }

    @Override
    protected void onPageLoaded(@NonNull WebView webView, @NonNull String url) {
        // Calls the bridge's setContent with the value of mReturn evaluated in the page's context.
        final String javascript = interfaceName + ".setContent(" + mReturn + ");";
        webView.loadUrl("javascript:" + javascript);
    }

    @Override
    @SuppressLint("AddJavascriptInterface")
    protected void onSetupWebView(@NonNull WebView webView) {
        super.onSetupWebView(webView);

        // Set here rather than through a field initializer, because this runs inside the base
        // constructor; the field has no initializer that would reset it afterwards.
        this.interfaceName = StringUtils.getRandom(15);
        webView.addJavascriptInterface(new JavascriptBridge(), interfaceName);
    }

}
