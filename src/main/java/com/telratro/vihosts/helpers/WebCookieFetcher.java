/*
 * Loads a URL in a WebView and delivers the cookies that CookieManager holds for it. Each time a
 * page finishes, deliverCookie is posted after the configured delay, giving page scripts time to
 * set cookies. The timeout is 8 seconds. Loads to a host other than the requested URL's are
 * blocked, which keeps the WebView on that site.
 */
package com.telratro.vihosts.helpers;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telratro.vihosts.helpers.bases.BaseWebHelper;

import java.util.concurrent.TimeUnit;

public class WebCookieFetcher extends BaseWebHelper<String> {
    /**
     * Milliseconds to wait after onPageFinished before reading cookies; 0 unless set.
     */
    private long delay;

    public WebCookieFetcher(@NonNull Context context) {
        super(context);
        setTimeout(8, TimeUnit.SECONDS);
    }

    @NonNull
    @Override
    protected WebView createWebView() {
        WebView webView = super.createWebView();
        webView.setWebViewClient(webViewClient);
        return webView;
    }

    protected void deliverCookie() {
        CookieManager cookieManager = CookieManager.getInstance();
        // Cookies are read for mUrl, the requested URL, rather than for the URL that just finished
        // loading.
        String cookie = cookieManager.getCookie(mUrl);
        deliverResult(cookie);
    }

    private final WebViewClient webViewClient = new WebViewClient() {
        public void onPageFinished(WebView view, String url) {
            mHandler.postDelayed(() -> deliverCookie(), delay);
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (mUrl == null) {
                return false;
            }
            String host = Uri.parse(mUrl).getHost();
            String pHost = Uri.parse(url).getHost();
            // Returning true cancels the load. So a URL whose host differs from mUrl's, such as
            // ads.other.com while on site.com, is not followed, while same-host loads go ahead.
            return !TextUtils.equals(host, pHost);
        }
    };

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setDelay(long delay, @NonNull TimeUnit unit) {
        // For example, setDelay(2, TimeUnit.SECONDS) stores 2000.
        setDelay(unit.toMillis(delay));
    }
}
