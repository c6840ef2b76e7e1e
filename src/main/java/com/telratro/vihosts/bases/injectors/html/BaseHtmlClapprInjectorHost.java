/*
 * Fetches a page's HTML and rewrites it so that a script right after the opening body tag defines
 * a stub Clappr object before the page's own player code runs. The stub forwards the player
 * options to the JavaScript interface. onDataReceived converts them into a HostResult through the
 * Clappr helper, shows it to onParseResult, and delivers it.
 */
package com.telratro.vihosts.bases.injectors.html;

import android.support.annotation.NonNull;

import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.utils.ClapprUtils;

import org.json.JSONObject;

public class BaseHtmlClapprInjectorHost extends BaseHtmlInjectorHost {

    public BaseHtmlClapprInjectorHost() {
        super();
    }

    public BaseHtmlClapprInjectorHost(final String userAgent) {
        super(userAgent);
    }

    @NonNull
    protected HostResult getMediaFromParameters(@NonNull final JSONObject parameters,
                                                @NonNull final String url) throws Exception {
        return ClapprUtils.getMedia(url, parameters);
    }

    @NonNull
    @Override
    protected String onCreateInjection(@NonNull final String jsInterface) {
        // The leading <$1> is a regex backreference, since onParseHtml passes this string to
        // replaceFirst with "<(body.*?)>". The captured tag text, such as body class='x', is
        // written back and the script follows it. String.format leaves $1 intact because only %s
        // is a format specifier.
        return String.format("<$1><script type='text/javascript'>var Clappr = { Player: function(j) { %s.a(JSON.stringify(j)); } };</script>", jsInterface);
    }

    @Override
    protected void onDataReceived(@NonNull final String url, final String data) {
        final HostResult result;

        try {
            final JSONObject json = new JSONObject(data);

            result = getMediaFromParameters(json, url);

            onParseResult(result, url);
        } catch (final Throwable error) {
            // Errors, including ones thrown by onParseResult, are delivered as an error
            // HostResult. The return stops the success delivery.
            deliverResult(new HostResult(error));
            return;
        }

        deliverResult(result);
    }

    protected void onParseResult(@NonNull final HostResult result, @NonNull final String url) {
        //Do nothing
    }

}
