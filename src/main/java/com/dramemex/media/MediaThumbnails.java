package com.dramemex.media;

import android.support.annotation.NonNull;

import com.dramemex.WiseApplication;

import java.io.File;

/**
 * Where the thumbnail of a video file is kept: a JPEG named after its path, in the app's cache.
 */
public class MediaThumbnails {

    @NonNull
    public static File getFile(@NonNull String path) {
        File directory = new File(WiseApplication.getInstance().getCacheDir(), "thumbnails");
        return new File(directory, Integer.toHexString(path.hashCode()) + ".jpg");
    }
}
