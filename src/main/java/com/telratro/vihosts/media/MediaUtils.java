/*
 * Decides whether a URL looks like a directly playable media link. Its scheme must start with http
 * or rtmp. Its extension, taken by URLUtils.getExtension, must match, ignoring case, a fixed list
 * of audio, video and stream-manifest suffixes.
 */
package com.telratro.vihosts.media;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.annimon.stream.Stream;
import com.telratro.vihosts.utils.URLUtils;

import java.util.Arrays;
import java.util.List;

public class MediaUtils {

    private final static List<String> extensions = Arrays.asList("3g2", "3gp",
            "3gpp", "3gpp2", "aac", "amr", "ape", "asf", "asx", "avi", "avs", "awb",
            "dat", "f4v", "flac", "flv", "hlv", "imy", "ism", "m1v", "m3u8",
            "m4a", "m4v", "mid", "midi", "mka", "mkv", "mov", "mp2", "mp3",
            "mp4", "mpd", "mpe", "mpeg", "mpg", "mts", "oga", "ogg", "ogg",
            "ogv", "ota", "qt", "rm", "rmvb", "rtttl", "rtx", "smf", "tp",
            "ts", "viv", "vivo", "vob", "wav", "webm", "wma", "wmv", "wtv",
            "xmf", "yuv");

    public static boolean isExtension(String ext) {
        // A null ext gives false, since equalsIgnoreCase(null) is false.
        return Stream.of(extensions).anyMatch(c -> c.equalsIgnoreCase(ext));
    }

    public static boolean isScheme(String scheme) {
        if (scheme == null)
            return false;
        // This is a prefix test, so "https" passes as well as "http", while "ftp" fails.
        return scheme.startsWith("http") || scheme.startsWith("rtmp");
    }

    public static boolean isUrl(@NonNull String url) {
        String extension = URLUtils.getExtension(url);
        String scheme = Uri.parse(url).getScheme();
        return isScheme(scheme) && isExtension(extension);
    }

}
