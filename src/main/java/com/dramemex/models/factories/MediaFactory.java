/*
 * Builds a Media from the current row of a video MediaStore cursor, then lets the Media derive its
 * media type from the URL.
 */
package com.dramemex.models.factories;

import android.database.Cursor;
import android.provider.MediaStore.Video;
import android.support.annotation.NonNull;

import com.dramemex.models.Media;

public class MediaFactory {

    @NonNull
    public static Media create(@NonNull Cursor cursor) {
        Media media = new Media();
        // MediaStore reports duration in milliseconds; integer division gives whole seconds, so
        // 90500 becomes 90.
        media.duration = cursor.getLong(cursor.getColumnIndex(Video.VideoColumns.DURATION)) / 1000L;
        media.name = cursor.getString(cursor.getColumnIndex(Video.VideoColumns.TITLE));
        media.url = cursor.getString(cursor.getColumnIndex("path"));
        // The id comes from the path's hash, so one path always yields the same id.
        media.id = media.url.hashCode();

        media.setMediaTypeFromUrl();
        return media;
    }

}
