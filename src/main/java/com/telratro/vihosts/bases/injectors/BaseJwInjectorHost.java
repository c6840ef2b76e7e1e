/*
 * Captures the options a page passes to jwplayer(...).setup by defining a stub jwplayer function
 * before the page's scripts run. The stub forwards the JSON-serialized options to the JavaScript
 * interface. onDataReceived parses them into a HostResult through the JW Player helper, lets
 * subclasses inspect it, then delivers it.
 */
package com.telratro.vihosts.bases.injectors;

import android.support.annotation.NonNull;

import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.utils.JwplayerUtils;

import org.json.JSONObject;

public abstract class BaseJwInjectorHost extends BaseInjectorHost {

    public BaseJwInjectorHost() {
        super();
    }

    public BaseJwInjectorHost(final String userAgent) {
        super(userAgent);
    }

    @NonNull
    protected HostResult getMediaFromParameters(@NonNull final JSONObject parameters,
                                                @NonNull final String url) throws Exception {
        return JwplayerUtils.getMedia(url, parameters);
    }

    @NonNull
    @Override
    protected String onCreateInjection(@NonNull final String jsInterface) {
        // The stub ignores its element argument x and returns an object whose setup sends the
        // config to method a of the interface.
        return String.format("var jwplayer = function(x) { return { setup: function(j) { %s.a(JSON.stringify(j)); } }; }", jsInterface);
    }

    @Override
    protected void onDataReceived(@NonNull final String url, final String data) {
        try {
            final JSONObject json = new JSONObject(data);

            final HostResult result = getMediaFromParameters(json, url);
            onParseResult(result, url);
            deliverResult(result);
        } catch (final Throwable error) {
            // Failures go to deliverError rather than into a HostResult wrapping the error. An
            // exception thrown inside deliverResult also lands here.
            deliverError(error);
        }
    }

    protected void onParseResult(@NonNull final HostResult result, @NonNull final String url) {
        //Do nothing
    }

}
