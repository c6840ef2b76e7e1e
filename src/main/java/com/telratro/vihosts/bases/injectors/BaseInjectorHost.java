/*
 * Loads a page in a WebView and injects a JavaScript snippet that the subclass builds once from
 * the interface name. The snippet goes in either by evaluating it when the page starts or finishes
 * loading, or by serving it as the body of a matching resource request. getInjectionTime and
 * shouldInject pick the path, and NEVER turns off page-event evaluation. The snippet is built in
 * the constructor, so mInterfaceName must already be set by the superclass constructor. Any
 * subclass onCreateInjection also runs before that subclass's own fields are initialized.
 */
package com.telratro.vihosts.bases.injectors;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telratro.vihosts.bases.webkit.BaseWebViewHost;
import com.telratro.vihosts.bases.webkit.BaseWebViewInterfaceHost;
import com.telratro.vihosts.web.WebResourceResponseFactory;

public abstract class BaseInjectorHost extends BaseWebViewInterfaceHost {

    /**
     * One script text per instance, reused for every page event and every intercepted request.
     */
    private String mInjection;

    public BaseInjectorHost() {
        super();
        mInjection = onCreateInjection(mInterfaceName);
    }

    public BaseInjectorHost(@NonNull final String userAgent) {
        super(userAgent);
        mInjection = onCreateInjection(mInterfaceName);
    }

    @NonNull
    protected abstract String onCreateInjection(@NonNull final String jsInterface);

    @NonNull
    @Override
    protected WebViewClient onCreateWebViewClient() {
        return new InjectorWebViewClient();
    }

    /**
     * The default declines every request. Subclasses return true for the URL of a script that the
     * injection should replace.
     */
    protected boolean shouldInject(@NonNull final String url) {
        return false;
    }

    @NonNull
    protected InjectionTime getInjectionTime() {
        return InjectionTime.AT_START;
    }

    @Override
    protected void getMedia(@NonNull final String url, final String referer) {
        loadUrl(url, referer);
    }

    protected String getMimeType(@NonNull final String url) {
        final String extension = MimeTypeMap.getFileExtensionFromUrl(url);

        if (TextUtils.isEmpty(extension)) {
            return "application/javascript";
        }

        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    public class InjectorWebViewClient extends BaseWebViewHost.InternalWebViewClient {

        protected InjectorWebViewClient() {
            super();
        }

        @Override
        public void onPageStarted(final WebView webView, final String url, final Bitmap favicon) {
            // The base client's page handling runs first, then the snippet is evaluated if
            // injection is set to page start.
            super.onPageStarted(webView, url, favicon);

            if (getInjectionTime() == InjectionTime.AT_START) {
                evaluateJavascript(mInjection);
            }
        }

        @Override
        public void onPageFinished(final WebView webView, final String url) {
            super.onPageFinished(webView, url);

            if (getInjectionTime() == InjectionTime.AT_END) {
                evaluateJavascript(mInjection);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
            if (shouldInject(url)) {
                // The requested resource is answered with the injection itself, so the page runs
                // the stub in place of the real script.
                return WebResourceResponseFactory.create(getMimeType(url), mInjection);
            } else {
                return super.shouldInterceptRequest(view, url);
            }
        }

    }

    public enum InjectionTime {
        AT_END, AT_START, NEVER
    }

}
