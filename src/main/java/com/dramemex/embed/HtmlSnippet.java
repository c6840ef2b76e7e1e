/*
 * Builds full-page HTML for showing an embed. wrap places a snippet in a document with a
 * non-scalable device-width viewport and a zero-margin, overflow-hidden body. iframe uses wrap to
 * show a URL in a borderless iframe fixed to fill the whole page.
 */
package com.dramemex.embed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

public class HtmlSnippet {

    public static final String VIEWPORT = "<meta name=\"viewport\" content=\"width=device-width, user-scalable=no\">";

    @NonNull
    public static String iframe(@NonNull String url) {
        // The URL is HTML-escaped, so a quote cannot end the src attribute early; for example
        // "a&b" becomes "a&amp;b".
        return wrap("<iframe src=\"" + TextUtils.htmlEncode(url) + "\" frameborder=\"0\" scrolling=\"no\" allowfullscreen=\"true\" " +
                "style=\"bottom: 0; height: 100%; left: 0; position: fixed; right: 0; top: 0; width: 100%;\"></iframe>");
    }

    @NonNull
    public static String wrap(@NonNull String embed) {
        // The snippet is inserted unescaped, so callers must pass markup that is already well
        // formed.
        return "<html><head>" +
                VIEWPORT +
                "<style>html, body { " +
                "height: 100%;" +
                " margin: 0;" +
                " overflow: hidden;" +
                " padding: 0;" +
                " width: 100%; }</style>" +
                "</head><body>" +
                embed +
                "</body></html>";

    }
}
