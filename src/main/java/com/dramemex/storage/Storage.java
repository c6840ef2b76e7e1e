/*
 * Finds and lists files in an app folder at the root of external storage. Every method starts from
 * getDirectory, which passes the external storage root and a fixed folder name to DirUtils.create.
 * getDirectory(name) applies the same step to a subfolder.
 */
package com.dramemex.storage;

import android.os.Environment;
import android.support.annotation.NonNull;

import com.annimon.stream.Stream;
import com.dramemex.utils.DirUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

public class Storage
{

    @NonNull
    public static File getDirectory()
    {
        return DirUtils.create(Environment.getExternalStorageDirectory(), "Wiseplay");
    }

    @NonNull
    public static File getDirectory(@NonNull String name)
    {
        return DirUtils.create(getDirectory(), name);
    }

    @NonNull
    public static File getFile(@NonNull String name)
    {
        return new File(Storage.getDirectory(), name);
    }

    @NonNull
    public static String getFilePath(@NonNull String filename)
    {
        return getFile(filename).getPath();
    }

    @NonNull
    public static List<File> getFileList(@NonNull FilenameFilter filter)
    {
        return getFileStream(filter).toList();
    }

    @NonNull
    public static Stream<File> getFileStream(@NonNull FilenameFilter filter)
    {
        // listFiles returns null when the directory is missing or cannot be read, so that case
        // becomes an empty stream.
        File[] files = getDirectory().listFiles(filter);

        if (files == null)
        {
            return Stream.empty();
        }
        else
        {
            return Stream.of(files);
        }
    }

    @NonNull
    public static String getPath()
    {
        return getDirectory().getPath();
    }

    public static boolean initialize()
    {
        File file = getDirectory();
        // Succeeds if the directory already exists or could be created, parent folders included.
        return file.exists() || file.mkdirs();
    }

}
