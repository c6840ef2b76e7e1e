/*
 * Suppresses page dialogs and pop-ups for WebViews that have no visible UI. Alerts, confirms,
 * prompts and before-unload dialogs are cancelled and reported as handled, so nothing is shown and
 * scripts see them dismissed, and window-close requests are ignored. Window creation is accepted
 * only when the focused link yields a URL.
 */
package com.telratro.vihosts.chrome;

import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class SecureWebChromeClient extends WebChromeClient {

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        result.cancel();
        return true;
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        result.cancel();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        result.cancel();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        result.cancel();
        return true;
    }

    @Override
    public void onCloseWindow(WebView window) {
        // do nothing
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
        // Returning true reports the file chooser as handled, so the system shows none.
        return true;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // requestFocusNodeHref fills resultMsg's data with the focused link; the result is true
        // only when that data holds a non-empty url.
        view.requestFocusNodeHref(resultMsg);
        return !TextUtils.isEmpty(resultMsg.getData().getString("url"));
    }
}
