/*
 * Runs one WebView load on the main thread and hands a single result of type T both to a blocking
 * caller and to an optional listener. load or loadHtml posts WebView creation to the main-thread
 * handler and arms a timeout. A subclass calls deliverResult when it has a value, and the timeout
 * delivers null if nothing arrives first. deliverResult stores the value, releases the latch that
 * get waits on, and posts notifyResult, which destroys the WebView before calling the listener.
 * Only the first delivery counts, because the delivered flag and the latch are never reset.
 */
package com.telratro.vihosts.helpers.bases;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.telratro.vihosts.factories.WebViewFactory;
import com.telratro.vihosts.models.StringMap;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class BaseWebHelper<T> {

    /**
     * Released once, by the first deliverResult; after that every get returns at once with the
     * stored result.
     */
    private CountDownLatch latch = new CountDownLatch(1);
    /**
     * Set by the first deliverResult so later calls, such as a timeout firing after a real result,
     * are ignored.
     */
    private boolean delivered;
    private T result;
    private Listener<T> listener;

    /**
     * Milliseconds; when it is zero or less no timeout task is posted, and get() then waits zero
     * time.
     */
    private long timeout;
    private String userAgent;
    /**
     * The agent string the created WebView actually reports; getUserAgent prefers it over the
     * configured one.
     */
    private String webViewUserAgent;

    protected String mUrl;
    protected Context mContext;
    protected WebView mWebView;
    /**
     * WebView calls must run on the UI thread, so creation, loading and destruction all go through
     * this main-looper handler.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Kept as a single field so removeCallbacks can find and cancel the same instance that
     * postDelayed scheduled.
     */
    private final Runnable timeoutTask = () -> deliverResult(null);

    public BaseWebHelper(@NonNull Context context) {
        mContext = context;
    }

    private void cancelTimeout() {
        mHandler.removeCallbacks(timeoutTask);
    }

    /**
     * Nulling the field makes repeated calls no-ops and lets a later load create a new WebView.
     */
    protected void destroyWebView() {
        if (mWebView == null) {
            return;
        }
        mWebView.stopLoading();
        mWebView.destroy();
        mWebView = null;
    }

    /**
     * Runs on the main thread; the WebView is torn down before the listener sees the result.
     */
    private void notifyResult(T result) {
        destroyWebView();
        if (listener != null) {
            listener.onResult(this, result);
        }
    }

    private void loadHtmlInternal(@NonNull String data, String baseUrl) {
        mWebView = createWebView();
        // The base URL is what relative links in the HTML resolve against; no history URL is
        // given.
        mWebView.loadDataWithBaseURL(baseUrl, data,
                "text/html", "utf-8", null);
    }

    private void loadUrlInternal(@NonNull String url, @NonNull StringMap headers) {
        mWebView = createWebView();
        mWebView.loadUrl(url, headers);
    }

    /**
     * Any pending timeout is removed first so starting twice never leaves two timeout tasks
     * queued.
     */
    private void startTimeout() {
        cancelTimeout();

        if (timeout > 0) {
            mHandler.postDelayed(timeoutTask, timeout);
        }
    }

    @NonNull
    protected WebView createWebView() {
        // A custom agent is applied only when non-empty; the effective string is read back either
        // way.
        WebView webView = WebViewFactory.createSecure(mContext);
        WebSettings webSettings = webView.getSettings();
        if (!TextUtils.isEmpty(userAgent)) {
            webSettings.setUserAgentString(userAgent);
        }
        webViewUserAgent = webSettings.getUserAgentString();
        return webView;
    }

    /**
     * The result is stored before the latch is released so a thread woken in get reads the new
     * value, and the listener call is posted so it always runs on the main thread.
     */
    protected void deliverResult(T result) {
        if (delivered) {
            return;
        }
        cancelTimeout();
        delivered = true;
        this.result = result;
        latch.countDown();
        mHandler.post(() -> notifyResult(result));
    }

    public void destroy() {
        cancelTimeout();
        destroyWebView();
    }

    /**
     * Uses the configured timeout; with the default of zero the await returns at once and the
     * result is null unless already delivered.
     */
    public T get() throws InterruptedException {
        return get(timeout, TimeUnit.MILLISECONDS);
    }

    public T get(long timeout, @NonNull TimeUnit unit) throws InterruptedException {
        // The await's boolean is ignored, so on timeout this returns whatever is stored, null if
        // nothing was delivered.
        latch.await(timeout, unit);
        return result;
    }

    public T getAndDestroy(long timeout, @NonNull TimeUnit unit) throws InterruptedException {
        try {
            return get(timeout, unit);
        } finally {
            // destroy touches the WebView, so it is posted to the main thread; the finally block
            // runs it even when the wait is interrupted.
            mHandler.post(this::destroy);
        }
    }

    protected String getUserAgent() {
        if (!TextUtils.isEmpty(webViewUserAgent)) {
            return webViewUserAgent;
        }
        return userAgent;
    }

    /**
     * The mWebView check only sees a WebView once the posted loadUrlInternal has run, while mUrl
     * and the timeout are set right away on the calling thread. A Referer header is sent only when
     * referer is non-empty.
     */
    public void load(@NonNull String url, String referer) {
        if (mWebView != null) {
            return;
        }
        StringMap headers = new StringMap();
        if (!TextUtils.isEmpty(referer)) {
            headers.put("Referer", referer);
        }
        mHandler.post(() -> loadUrlInternal(url, headers));
        mUrl = url;
        startTimeout();
    }

    /**
     * Same flow as load, except the HTML is loaded directly and its base URL is recorded as mUrl.
     */
    public void loadHtml(@NonNull String html, String baseUrl) {
        if (mWebView != null) {
            return;
        }
        mHandler.post(() -> loadHtmlInternal(html, baseUrl));
        mUrl = baseUrl;
        startTimeout();
    }

    public void setTimeout(long millis) {
        timeout = millis;
    }

    public void setTimeout(long timeout, @NonNull TimeUnit unit) {
        setTimeout(unit.toMillis(timeout));
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setListener(Listener<T> listener) {
        this.listener = listener;
    }

    /**
     * Called on the main thread with the helper itself, after its WebView has been destroyed;
     * result is null when the timeout won.
     */
    public interface Listener<T> {
        void onResult(@NonNull BaseWebHelper<T> helper, T result);
    }
}
