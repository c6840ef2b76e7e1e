/*
 * ObjectBox entity for a local media file, keyed by the hash of its path and convertible to a
 * Media model.
 */
package com.dramemex.entities;

import android.support.annotation.NonNull;

import com.dramemex.models.Media;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

import java.io.File;
import java.util.concurrent.TimeUnit;

@Entity
public class MediaEntry
{
    /**
     * Length in milliseconds; toMedia converts it to seconds.
     */
    public long duration;
    @Id(assignable = true)
    public long id;

    public long lastModified;

    public String title;
    @Index
    public String path;

    public MediaEntry()
    {
    }

    public MediaEntry(@NonNull File file)
    {
        this(file.getPath(), file.lastModified());
    }

    public MediaEntry(@NonNull String path, long lastModified)
    {
        // The id comes from the path, so the same path always gives the same id and putting it
        // again replaces the stored entry rather than adding one.
        this.id = getId(path);
        this.lastModified = lastModified;
        this.path = path;
    }

    public static long getId(@NonNull String path)
    {
        return path.hashCode();
    }

    @NonNull
    public File toFile()
    {
        return new File(path);
    }

    @NonNull
    public Media toMedia()
    {
        Media media = new Media();
        // Truncates, e.g. 90500 ms becomes 90 s.
        media.duration = TimeUnit.MILLISECONDS.toSeconds(duration);
        media.id = id;
        media.name = title;
        media.url = path;
        media.setMediaTypeFromUrl();

        return media;
    }
}
