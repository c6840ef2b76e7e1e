/*
 * Picks a WebView loader implementation from the running Android API level and can also start it.
 * load builds the loader, attaches the listener and then begins loading with the optional referer
 * base. It returns the loader so the caller can keep it, check isDestroyed or destroy it early.
 */
package com.telratro.vihosts.loaders;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.telratro.vihosts.loaders.bases.BaseWebViewLoader;
import com.telratro.vihosts.loaders.impl.WebViewLoaderFR;
import com.telratro.vihosts.loaders.impl.WebViewLoaderKK;
import com.telratro.vihosts.loaders.impl.WebViewLoaderLP;

public class WebViewLoaderFactory {

    @NonNull
    public static BaseWebViewLoader getWebViewLoader(@NonNull Context context,
                                                     @NonNull String url) {
        final BaseWebViewLoader webViewLoader;
        // API 21 and above evaluate the script directly. API 19 and 20 use the subclass that loads
        // through a redirecting stub page. Older versions use the loader that reports back through
        // a JavaScript interface.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webViewLoader = new WebViewLoaderLP(context, url);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webViewLoader = new WebViewLoaderKK(context, url);
        } else {
            webViewLoader = new WebViewLoaderFR(context, url);
        }
        return webViewLoader;
    }

    @NonNull
    public static BaseWebViewLoader load(@NonNull Context context, @NonNull String url,
                                         @Nullable String base,
                                         @Nullable BaseWebViewLoader.OnRequestListener listener) {
        BaseWebViewLoader webViewLoader = getWebViewLoader(context, url);
        // The listener must be attached before load starts, because onReceivedContent reads it
        // when the page result arrives.
        webViewLoader.setListener(listener);
        webViewLoader.load(base);
        return webViewLoader;
    }

}
