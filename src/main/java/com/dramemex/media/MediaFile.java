package com.dramemex.media;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dramemex.utils.URLUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Tells audio and video files apart by the extension of their path. Audio types are numbered
 * from 601 and video types from 701; 708 (MPEG-TS) and 718 (fMP4) are the segment types of
 * streamed video.
 */
public class MediaFile {

    private static final Map<String, MediaFileType> TYPES = new HashMap<>();

    static {
        String[] audio = {"mp3", "aac", "m4a", "ogg", "oga", "opus", "flac", "wav", "wma", "amr", "mka", "ape"};
        String[] video = {"3gp", "avi", "flv", "m4v", "mkv", "mov", "mp4", "ts", "webm", "wmv", "mpg", "mpeg",
                "ogv", "m2ts", "m3u8", "mpd", "f4v", "m4s"};
        for (int i = 0; i < audio.length; i++) {
            TYPES.put(audio[i], new MediaFileType(601 + i, true));
        }
        for (int i = 0; i < video.length; i++) {
            TYPES.put(video[i], new MediaFileType(701 + i, false));
        }
    }

    public static class MediaFileType {
        public final int fileType;
        private final boolean audio;

        MediaFileType(int fileType, boolean audio) {
            this.fileType = fileType;
            this.audio = audio;
        }

        public boolean isAudio() {
            return audio;
        }

        public boolean isVideo() {
            return !audio;
        }
    }

    @Nullable
    public static MediaFileType getFileType(@Nullable String path) {
        String extension = path != null ? URLUtils.getExtension(path) : null;
        return extension != null ? TYPES.get(extension.toLowerCase(Locale.US)) : null;
    }

    @Nullable
    public static MediaFileType getFileType(@NonNull Uri uri) {
        return getFileType(uri.getPath());
    }
}
