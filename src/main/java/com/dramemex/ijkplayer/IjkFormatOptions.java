/*
 * Turns stream headers and parameters into ijkplayer format-category options. Every path ends in
 * set(options, key, value), which drops a pair whose key or value is null or empty. URIs that
 * UriUtils.isHttp accepts also get ICY disabled and reconnects enabled.
 */
package com.dramemex.ijkplayer;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.annimon.stream.Stream;
import com.telratro.vihosts.models.Viheaders;
import com.telratro.vihosts.models.Vimedia;
import com.dramemex.utils.UriUtils;

import java.util.Map;

import tv.danmaku.ijk.media.player.IOption;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkFormatOptions {
    @NonNull
    private static String buildHeaders(@NonNull Map<String, String> headers) {
        // Copying leaves the caller's map untouched; removing User-Agent means it is sent once,
        // through user_agent, and not also inside headers.
        final Viheaders newHeaders = new Viheaders();
        newHeaders.putAll(headers);
        newHeaders.remove("User-Agent");

        return newHeaders.toString();
    }

    /**
     * A missing User-Agent makes get return null, so set skips user_agent.
     */
    private static void applyHttpDefaults(@NonNull IOption options, @NonNull Uri uri, @NonNull Map<String, String> headers) {
        set(options, "icy", "0");

        set(options, "reconnect", "1");
        set(options, "reconnect_at_eof", "1");

        /* Override default user-agent */
        set(options, "headers", buildHeaders(headers));
        set(options, "user_agent", headers.get("User-Agent"));
    }

    static final void applyEntry(@NonNull IOption options, Map.Entry<String, String> entry) {
        set(options, entry.getKey(), entry.getValue());
    }

    public static void set(@NonNull IOption options, @NonNull Uri uri, @NonNull Map<String, String> headers) {
        if (UriUtils.isHttp(uri)) {
            applyHttpDefaults(options, uri, headers);
        }
    }

    /**
     * Parameters are applied even when the media has no URI, and after the HTTP defaults.
     */
    public static void set(@NonNull IOption options, @NonNull Vimedia vimedia) {
        final Uri uri = vimedia.getUri();
        if (uri != null) {
            set(options, uri, vimedia.headers);
        }

        set(options, vimedia.getParameters());
    }

    public static void set(@NonNull IOption options, String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }

        options.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, key, value);
    }

    public static void set(@NonNull IOption options, @NonNull Map<String, String> pairs) {
        Stream.of(pairs)
                .forEach(new FormatOptionConsumer(options));
    }
}
