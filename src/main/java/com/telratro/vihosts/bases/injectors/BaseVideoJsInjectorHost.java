/*
 * Reads the source list of a video.js player once the page has finished loading. The injected
 * script takes the first registered player and sends its cached sources to the JavaScript
 * interface as JSON. onDataReceived turns each source into a Vimedia whose link is resolved
 * against the page URL, drops sources that fail, wraps the list in a HostResult and delivers it.
 */
package com.telratro.vihosts.bases.injectors;

import android.support.annotation.NonNull;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;
import com.telratro.vihosts.json.JSONIterator;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.utils.URLUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseVideoJsInjectorHost extends BaseInjectorHost {

    @NonNull
    protected Vimedia getMediaFromSource(@NonNull final String url,
                                         @NonNull final JSONObject source) throws Exception {
        final Vimedia media = new Vimedia();
        media.link = URLUtils.resolve(url, source.getString("src"));
        media.url = url;
        return media;
    }

    @NonNull
    @Override
    protected String onCreateInjection(@NonNull final String jsInterface) {
        return String.format("var key = Object.keys(videojs.players)[0];" +
                "%s.a(JSON.stringify(videojs.players[key].cache_.sources));", jsInterface);
    }

    @Override
    protected void onDataReceived(@NonNull final String url, final String data) {
        try {
            final JSONArray json = new JSONArray(data);

            // Function.Util.safe turns an exception from getMediaFromSource into null, and
            // withoutNulls removes it. One bad source therefore does not fail the whole result,
            // and an empty array gives an empty media list.
            final List<Vimedia> medias = Stream.of(new JSONIterator<JSONObject>(json))
                    .map(Function.Util.safe(source -> getMediaFromSource(url, source)))
                    .withoutNulls()
                    .toList();

            final HostResult result = new HostResult(medias);
            onParseResult(result, url);
            deliverResult(result);
        } catch (final Exception error) {
            // Reached when the data is not a JSON array, or when onParseResult or deliverResult
            // throws an Exception. Errors are not caught here.
            deliverError(error);
        }
    }

    @NonNull
    @Override
    protected InjectionTime getInjectionTime() {
        // Page end is used so the player created by the page's scripts is already present in
        // videojs.players when the script reads it.
        return InjectionTime.AT_END;
    }

    protected void onParseResult(@NonNull final HostResult result, @NonNull final String url) {
        //Do nothing
    }

}
