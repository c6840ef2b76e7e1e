/*
 * Splits an RTMP address, written as a URL followed by space-separated key=value fields, into the
 * bare URL and ijkplayer rtmp_* format options. mapRtmpOption renames each recognised field, so
 * app=live becomes rtmp_app=live, and ignores unknown keys. parse(options, uri) applies the
 * collected map to the player options and returns only the URL part.
 */
package com.dramemex.ijkplayer;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.annimon.stream.Stream;

import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IOption;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkRTMP {
    public static class Result {
        public String url;
        /**
         * Keyed by ijkplayer option name; a repeated field overwrites the earlier value.
         */
        public Map<String, String> options = new HashMap<>();

        public Result() {
        }
    }

    static final void applyPair(Result result, String[] keyValue) {
        mapRtmpOption(result, keyValue);
    }

    /**
     * Sets one entry, unchanged, as a format-category player option.
     */
    static final void applyEntry(@NonNull IOption options, Map.Entry<String, String> entry) {
        options.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, entry.getKey(), entry.getValue());
    }

    static final String[] splitPair(String part) {
        return part.split("=", 2);
    }

    private static void mapRtmpOption(@NonNull Result result, @NonNull String[] keyValue) {
        if (keyValue.length != 2) {
            return;
        }

        final String key = keyValue[0];
        final String value = keyValue[1];
        // Keys match case-sensitively, so swfvfy or Live are ignored.
        switch (key) {
            case "app":
                result.options.put("rtmp_app", value);
                break;
            case "playpath":
                result.options.put("rtmp_playpath", value);
                break;
            case "pageUrl":
                result.options.put("rtmp_pageurl", value);
                break;
            case "flashVer":
                result.options.put("rtmp_flashver", value);
                break;
            case "swfUrl":
                result.options.put("rtmp_swfurl", value);
                break;
            case "tcUrl":
                result.options.put("rtmp_tcurl", value);
                break;
            case "conn":
                result.options.put("rtmp_conn", value);
                break;
            case "swfVfy":
                result.options.put("rtmp_swfverify", value);
                break;
            case "swfhash":
                result.options.put("rtmp_swfhash", value);
                break;
            case "swfsize":
                result.options.put("rtmp_swfsize", value);
                break;
            case "live":
                result.options.put("rtmp_live", value);
                break;
            case "token":
                result.options.put("rtmp_token", value);
                break;
            case "subscribe":
                result.options.put("rtmp_subscribe", value);
                break;
            case "tcomm":
                // Only tcomm has a trailing ;-comment removed.
                result.options.put("rtmp_tcomm", stripComment(value));
                break;
            default:
                break;
        }
    }

    @NonNull
    public static Uri parse(@NonNull IOption options, @NonNull Uri uri) {
        final Result result = parse(uri);

        Stream.of(result.options)
                .forEach(new RtmpOptionConsumer(options));

        return Uri.parse(result.url);
    }

    @NonNull
    public static Result parse(@NonNull Uri uri) {
        return parse(uri.toString());
    }

    @NonNull
    public static Result parse(@NonNull String url) {
        final Result result = new Result();
        // Leading whitespace would make parts[0] empty; every part, the URL included, goes through
        // RtmpParseFunction.
        final String[] parts = url.split("\\s+");
        result.url = parts[0];

        Stream.of(parts)
                .map(RtmpParseFunction.instance)
                .forEach(new RtmpResultConsumer(result));

        return result;
    }

    @NonNull
    private static String stripComment(@NonNull String tcomm) {
        final int comment = tcomm.indexOf(';');
        // Cuts at the first ';' only when it is past index 0: abc;x gives abc, while ;x is kept
        // whole.
        if (comment > 0) {
            return tcomm.substring(0, comment);
        } else {
            return tcomm;
        }
    }
}
