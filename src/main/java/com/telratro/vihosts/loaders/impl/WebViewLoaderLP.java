/*
 * Extracts page contents by running a script that wraps mReturn in an object and reading the
 * result field from the JSON string evaluateJavascript returns. WebViewLoaderKK extends it and
 * replaces both the script and the callback.
 */
package com.telratro.vihosts.loaders.impl;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.telratro.vihosts.loaders.bases.BaseWebViewLoader;

import org.json.JSONObject;

public class WebViewLoaderLP extends BaseWebViewLoader implements ValueCallback<String> {

    public WebViewLoaderLP(@NonNull Context context, @NonNull String url) {
        super(context, url);
    }

    protected String getJavascript() {
        // Wrapping the value in an object makes evaluateJavascript return a JSON object, for
        // example {"result":"<html>…</html>"}, which JSONObject can parse.
        return "(function() { return { result: " + mReturn + " }; })();";
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void onPageLoaded(@NonNull WebView webView, @NonNull String url) {
        super.onPageLoaded(webView, url);

        webView.evaluateJavascript(getJavascript(), this);
    }

    @Override
    public void onReceiveValue(String jsonString) {
        String content = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            content = jsonObject.getString("result");
        } catch (Exception e) {
        }

        // Runs even when parsing failed, including a missing result key, so the listener receives
        // null rather than nothing.
        onReceivedContent(content);
    }

}
