/*
 * Loads a URL in a WebView built by WebViewFactory and hands the page's extracted contents to a
 * listener. When a page finishes, LoaderWebViewClient waits delayMillis on a Handler and then
 * calls onPageLoaded. Subclasses override onPageLoaded to evaluate the mReturn expression and
 * report the value through onReceivedContent. onReceivedContent notifies the listener and then
 * destroys the WebView. Subclass setup happens in onSetupWebView, which the constructor calls.
 */
package com.telratro.vihosts.loaders.bases;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telratro.vihosts.factories.WebViewFactory;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseWebViewLoader {

    public interface OnRequestListener {

        void onResult(@NonNull BaseWebViewLoader webViewLoader, @NonNull String url,
                      String contents);

    }

    /**
     * JavaScript expression evaluated in the page; its value becomes the contents given to the
     * listener. By default it returns the page's full HTML markup.
     */
    protected String mReturn = "document.documentElement.outerHTML";

    private String url;
    private WebView webView;
    private OnRequestListener listener;
    /**
     * Handler() binds to the looper of the thread that constructs the loader, so that thread must
     * have a looper.
     */
    private Handler handler = new Handler();
    private long delayMillis;

    private class LoaderWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(final WebView view, final String url) {
            super.onPageFinished(view, url);
            // onPageFinished can fire for each navigation, so onPageLoaded may be scheduled more
            // than once. A delay of 0 still posts the call to the handler rather than running it
            // inline.
            handler.postDelayed(() -> onPageLoaded(view, url), delayMillis);
        }

    }

    public BaseWebViewLoader(@NonNull Context context, @NonNull String url) {
        webView = WebViewFactory.createSecure(context);

        this.url = url;
        // Runs before the subclass constructor body and its field initializers. Overrides may set
        // subclass fields here only if those fields have no initializer, since an initializer
        // would overwrite the value afterwards.
        onSetupWebView(webView);
    }

    public void destroy() {
        if (webView != null) {
            webView.destroy();
            // A null webView marks the loader as destroyed; isDestroyed reads it. Methods that use
            // webView, such as load, need the loader not yet destroyed.
            webView = null;
        }
    }

    public String getUrl() {
        return url;
    }

    public WebView getWebView() {
        return webView;
    }

    public boolean isDestroyed() {
        return webView == null;
    }

    @NonNull
    protected Map<String, String> getHeaders(@Nullable String base) {
        final Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(base)) {
            // The Referer header is sent only when base is non-null and non-empty.
            headers.put("Referer", base);
        }
        return headers;
    }

    @NonNull
    protected String generateIframe() {
        // Builds a page holding a single frame with id 'iframe' that points at the loader's URL.
        return "<iframe id='iframe' src='" + url + "'></iframe>";
    }

    public void load(@Nullable String base) {
        webView.loadUrl(url, getHeaders(base));
    }

    public void loadUsingFrame(@Nullable String base) {
        String content = generateIframe();
        if (base != null) {
            // With a base, the frame page is loaded under that base URL. Without one, loadData
            // supplies no base URL.
            webView.loadDataWithBaseURL(base, content, "text/html", null, null);
        } else {
            webView.loadData(content, "text/html", null);
        }
    }

    protected void onPageLoaded(@NonNull WebView webView, @NonNull String url) {}

    protected void onReceivedContent(@Nullable String contents) {
        if (listener != null) {
            listener.onResult(this, url, contents);
        }

        // Destroys the WebView after the first delivered result, so later callbacks find the
        // loader destroyed.
        destroy();
    }

    protected void onSetupWebView(@NonNull WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webView.setWebViewClient(new LoaderWebViewClient());
        webSettings.setDefaultTextEncodingName("utf-8");
    }

    public void setDelay(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public void setListener(@Nullable OnRequestListener listener) {
        this.listener = listener;
    }

    public void setReturn(@NonNull String returnStatement) {
        mReturn = returnStatement;
    }

}
