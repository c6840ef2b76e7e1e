/*
 * Extracts media from pages that use the Clappr player. Before the page's own scripts run, it
 * defines a stub Clappr object whose Player constructor serializes the options it is given to JSON
 * and passes them to the JavaScript interface. That data arrives in onDataReceived, is turned into
 * a HostResult by the Clappr helper, is shown to onParseResult, and is then delivered.
 */
package com.telratro.vihosts.bases.injectors;

import android.support.annotation.NonNull;

import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.utils.ClapprUtils;

import org.json.JSONObject;

public abstract class BaseClapprInjectorHost extends BaseInjectorHost {

    public BaseClapprInjectorHost() {
        super();
    }

    public BaseClapprInjectorHost(final String userAgent) {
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
        // The stub replaces the real player constructor, so the page's options object goes to
        // method a of the named interface and no playback starts.
        return String.format("var Clappr = { Player: function(j) { %s.a(JSON.stringify(j)); } };", jsInterface);
    }

    @Override
    protected void onDataReceived(@NonNull final String url, final String data) {
        final HostResult result;

        try {
            final JSONObject json = new JSONObject(data);

            result = getMediaFromParameters(json, url);

            onParseResult(result, url);
        } catch (final Throwable error) {
            deliverResult(new HostResult(error));
            return;
        }

        deliverResult(result);
    }

    protected void onParseResult(@NonNull final HostResult result, @NonNull final String url) {
        //Do nothing
    }

}
