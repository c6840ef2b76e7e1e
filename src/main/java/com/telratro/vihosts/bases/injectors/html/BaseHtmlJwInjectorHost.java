/*
 * Fetches page HTML and places a script right after the opening body tag that defines a stub
 * jwplayer function. When the page calls jwplayer(...).setup(options), the options reach the
 * JavaScript interface as JSON. onDataReceived then converts them through the JW Player helper
 * into a HostResult, lets subclasses inspect it, and delivers it.
 */
package com.telratro.vihosts.bases.injectors.html;

import android.support.annotation.NonNull;

import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.utils.JwplayerUtils;

import org.json.JSONObject;

public class BaseHtmlJwInjectorHost extends BaseHtmlInjectorHost {

    public BaseHtmlJwInjectorHost() {
        super();
    }

    public BaseHtmlJwInjectorHost(@NonNull final String userAgent) {
        super(userAgent);
    }

    @NonNull
    protected HostResult getMediaFromParameters(@NonNull JSONObject parameters,
                                                @NonNull String url) throws Exception {
        return JwplayerUtils.getMedia(url, parameters);
    }

    @NonNull
    @Override
    protected String onCreateInjection(@NonNull final String jsInterface) {
        // replaceFirst fills <$1> with the captured body tag contents, so the tag is kept and the
        // stub script comes right after it.
        return String.format("<$1><script type='text/javascript'>var jwplayer = function(x) { return { setup: function(j) { %s.a(JSON.stringify(j)); } }; }</script>", jsInterface);
    }

    @Override
    protected void onDataReceived(@NonNull String url, String data) {
        final HostResult result;

        try {
            final JSONObject json = new JSONObject(data);

            result = getMediaFromParameters(json, url);
            onParseResult(result, url);
        } catch (final Throwable error) {
            // Failures are delivered as a HostResult carrying the error rather than through
            // deliverError. The return keeps the success delivery from running.
            deliverResult(new HostResult(error));
            return;
        }

        deliverResult(result);
    }

    protected void onParseResult(@NonNull final HostResult result, @NonNull final String url) {
        //Do nothing
    }

}
