/*
 * Loads the target through a stub page whose script redirects to the URL with window.location. The
 * script carries a random token in a comment. The evaluated JSON includes the page's HTML
 * alongside the mReturn value. A result whose HTML still contains the token came from the stub and
 * is ignored, so only the real page delivers contents.
 */
package com.telratro.vihosts.loaders.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.telratro.vihosts.utils.StringUtils;

import org.json.JSONObject;

public class WebViewLoaderKK extends WebViewLoaderLP {

    /**
     * Initialized after the base constructor finishes; it is first read in load, which runs later.
     */
    private final String token = StringUtils.getRandom(15);

    public WebViewLoaderKK(@NonNull Context context, @NonNull String url) {
        super(context, url);
    }

    @Override
    protected String getJavascript() {
        return "(function() { return { html: document.documentElement.outerHTML, result: " + mReturn + " }; })();";
    }

    @Override
    public void load(@Nullable String base) {
        String content = "<script>/*" + token + "*/; window.location.href = '" + getUrl() + "';</script>";
        getWebView().loadDataWithBaseURL(base, content, "text/html", "utf-8", null);
    }

    @Override
    public void onReceiveValue(String jsonString) {
        String html;
        String content;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            html = jsonObject.getString("html");
            // A missing result key gives null contents. Bad JSON or a missing html key drops that
            // callback entirely.
            content = jsonObject.optString("result", null);
        } catch (Exception e) {
            return;
        }

        if (!html.contains(token)) {
            onReceivedContent(content);
        }
    }

}
