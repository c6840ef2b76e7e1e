/*
 * Extends the WebView host with a JavaScript bridge that page scripts call to hand data back. Each
 * created WebView gets a JsBridge registered under mInterfaceName, a random 15-character name by
 * default, and bound to the URL the view was created for. When a script calls the bridge's a
 * method, the timeout is cancelled and, on the handler's thread, the WebView is destroyed before
 * onDataReceived gets the page URL and data.
 */
package com.telratro.vihosts.bases.webkit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.telratro.vihosts.utils.StringUtils;

public abstract class BaseWebViewInterfaceHost extends BaseWebViewHost {

    protected String mInterfaceName;

    public BaseWebViewInterfaceHost() {
        // getInterfaceName runs from the constructor, so an override executes before the
        // subclass's own fields are initialized.
        mInterfaceName = getInterfaceName();
    }

    public BaseWebViewInterfaceHost(@NonNull final String userAgent) {
        super(userAgent);
        mInterfaceName = getInterfaceName();
    }

    @NonNull
    protected String getInterfaceName() {
        return StringUtils.getRandom(15);
    }

    @SuppressLint("AddJavascriptInterface")
    @NonNull
    @Override
    protected WebView onCreateWebView(@NonNull final Context context, @NonNull String url) {
        final WebView webView = super.onCreateWebView(context, url);
        // The bridge keeps the url the view was built for, not mCurrentUrl, so onDataReceived gets
        // the load's starting address.
        webView.addJavascriptInterface(new JsBridge(url), mInterfaceName);
        return webView;
    }

    protected abstract void onDataReceived(@NonNull String url, String data);

    private class JsBridge {
        private String pageUrl;

        public JsBridge(String pageUrl) {
            this.pageUrl = pageUrl;
        }

        // Called from page scripts by this exact name
        @JavascriptInterface
        public void a(final String data) {
            // JavascriptInterface methods run on a WebView background thread, so the work is
            // posted to mHandler; destroy runs first so the view is gone before the subclass
            // handles the data.
            mHandler.post(() -> {
                destroy();
                onDataReceived(pageUrl, data);
            });
            cancelTimeout();
        }
    }
}
