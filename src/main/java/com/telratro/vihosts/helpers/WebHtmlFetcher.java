/*
 * Loads a URL in a WebView and delivers the rendered HTML, or whatever script a subclass returns
 * from getJavascript. After each page finishes, it waits the configured delay and then runs the
 * script. On KitKat and later, evaluateJavascript returns the value directly. On older versions,
 * the value is passed to method a of the "sdi" bridge, which delivers it. The timeout is 8
 * seconds, and navigation off the requested host is blocked.
 */
package com.telratro.vihosts.helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telratro.vihosts.helpers.bases.BaseWebHelper;

import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringEscapeUtils;

import proguard.annotation.KeepPublicClassMembers;

public class WebHtmlFetcher extends BaseWebHelper<String> {
    private long delay;

    public WebHtmlFetcher(@NonNull Context context) {
        super(context);
        setTimeout(8, TimeUnit.SECONDS);
    }

    private void evaluateJavascript(@NonNull String script) {
        if (mWebView == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The value comes back JSON-encoded, so deliverJavascriptResult undoes its escape
            // sequences before delivering it.
            mWebView.evaluateJavascript(script, value -> deliverJavascriptResult(value));
        } else {
            // Older WebViews return no value here, so the script's result is handed to the bridge
            // registered as "sdi" in createWebView. This path works only with that registration in
            // place.
            mWebView.loadUrl("javascript:sdi.a(" + script + ");");
        }
    }

    private void deliverJavascriptResult(String result) {
        // A null value is passed through unchanged.
        result = result != null ? StringEscapeUtils.unescapeJava(result) : result;
        deliverResult(result);
    }

    @SuppressLint("AddJavascriptInterface")
    @NonNull
    @Override
    protected WebView createWebView() {
        WebView webView = super.createWebView();
        // The name "sdi" must match the one used in evaluateJavascript's older-version path.
        webView.addJavascriptInterface(new JsBridge(), "sdi");
        webView.setWebViewClient(webViewClient);
        return webView;
    }

    @NonNull
    protected String getJavascript() {
        // The default returns the whole document's markup as it stands after page scripts have
        // run. Subclasses override this to extract something else.
        return "document.documentElement.outerHTML";
    }

    protected void requestHtml() {
        evaluateJavascript(getJavascript());
    }

    private final WebViewClient webViewClient = new WebViewClient() {
        public void onPageFinished(WebView view, String url) {
            // This runs after every finished page, so requestHtml can run more than once when
            // several pages finish.
            mHandler.postDelayed(() -> requestHtml(), delay);
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (mUrl == null) {
                return false;
            }
            String host = Uri.parse(mUrl).getHost();
            String pHost = Uri.parse(url).getHost();
            return !TextUtils.equals(host, pHost);
        }
    };

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setDelay(long delay, @NonNull TimeUnit unit) {
        setDelay(unit.toMillis(delay));
    }

    @KeepPublicClassMembers
    private class JsBridge {
        // Called from the page as "sdi.a(...)"
        @JavascriptInterface
        public void a(String html) {
            // JavascriptInterface methods run on a WebView background thread, not the UI thread.
            deliverResult(html);
        }
    }
}
