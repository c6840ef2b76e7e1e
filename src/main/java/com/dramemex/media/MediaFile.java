package com.dramemex.media;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dramemex.utils.URLUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Tells audio and video files apart by the extension of their path.
 */
public class MediaFile {

    private static final List<String> AUDIO = Arrays.asList(
            "aac", "amr", "ape", "flac", "m4a", "mka", "mp3", "oga", "ogg", "opus", "wav", "wma");

    private static final List<String> VIDEO = Arrays.asList(
            "3gp", "avi", "flv", "m2ts", "m4v", "mkv", "mov", "mp4", "mpeg", "mpg", "ogv", "ts",
            "webm", "wmv");

    public enum MediaFileType {
        AUDIO, VIDEO;

        public boolean isAudio() {
            return this == AUDIO;
        }

        public boolean isVideo() {
            return this == VIDEO;
        }
    }

    @Nullable
    public static MediaFileType getFileType(@Nullable String path) {
        if (path == null) {
            return null;
        }
        String extension = URLUtils.getExtension(path);

        if (extension == null) {
            return null;
        }
        extension = extension.toLowerCase(Locale.US);

        if (AUDIO.contains(extension)) {
            return MediaFileType.AUDIO;
        }
        return VIDEO.contains(extension) ? MediaFileType.VIDEO : null;
    }

    @Nullable
    public static MediaFileType getFileType(@NonNull Uri uri) {
        return getFileType(uri.getPath());
    }
}
