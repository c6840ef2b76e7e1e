/*
 * Static helpers that split file names into name and extension, build paths, and read or write
 * whole files. Reads go through getInputStream, which wraps the file in a BOMInputStream so a
 * leading UTF-8 byte order mark is skipped. Text is read and written as UTF-8.
 */
package com.dramemex.storage;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.input.BOMInputStream;

public class FileUtils
{

    public static boolean delete(@NonNull File file)
    {
        // True when the file is already gone or deletion succeeded, so a missing file counts as
        // success.
        return !file.exists() || file.delete();
    }

    public static boolean exists(@NonNull String path)
    {
        return new File(path).exists();
    }

    @Nullable
    public static String getExtension(@NonNull File file)
    {
        return getExtension(file.getName());
    }

    @Nullable
    public static String getExtension(@NonNull String filename)
    {
        final String[] parts = getNameAndExtension(filename);

        // getNameAndExtension always returns two entries, so a name without a dot such as "notes"
        // gives an empty string here, not null.
        if (parts.length < 2)
            return null;

        return parts[1];
    }

    @NonNull
    public static File getFile(@NonNull String path, String extension)
    {
        return new File(getFilename(path, extension));
    }

    @NonNull
    public static String getFilename(@NonNull String path, String extension)
    {
        // Appends a dot and the extension only when it is non-empty: ("a/b", "txt") gives
        // "a/b.txt", ("a/b", null) gives "a/b".
        if (!TextUtils.isEmpty(extension))
            path += "." + extension;

        return path;
    }

    @NonNull
    public static InputStream getInputStream(@NonNull File file) throws Exception
    {
        return new BOMInputStream(new FileInputStream(file));
    }

    @NonNull
    public static String getName(@NonNull File file)
    {
        return getName(file.getName());
    }

    @NonNull
    public static String getName(@NonNull String filename)
    {
        final int pos = filename.lastIndexOf('.');

        // Zero covers names that start with a dot: ".nomedia" is returned whole, while "a.tar.gz"
        // becomes "a.tar".
        if (pos <= 0)
            return filename;

        filename = filename.substring(0, pos);

        return filename;
    }

    @NonNull
    public static String[] getNameAndExtension(@NonNull File file)
    {
        return getNameAndExtension(file.getName());
    }

    @NonNull
    public static String[] getNameAndExtension(@NonNull String filename)
    {
        final String[] parts = new String[2];
        final int pos = filename.lastIndexOf('.');

        // Unlike getName, a leading dot splits here: ".nomedia" gives name "" and extension
        // "nomedia"; "a.tar.gz" gives "a.tar" and "gz".
        parts[0] = pos >= 0 ? filename.substring(0, pos) : filename;
        parts[1] = pos >= 0 ? filename.substring(pos + 1) : "";

        return parts;
    }

    @NonNull
    public static String load(@NonNull File file) throws Exception
    {
        final InputStream input = getInputStream(file);

        try
        {
            return IOUtils.toString(input, "UTF-8");
        }
        finally
        {
            // Closing in finally releases the file even when reading throws.
            input.close();
        }
    }

    @NonNull
    public static byte[] loadBytes(@NonNull File file) throws Exception
    {
        final InputStream input = getInputStream(file);

        try
        {
            return IOUtils.toByteArray(input);
        }
        finally
        {
            input.close();
        }
    }


    public static void save(@NonNull File file, @NonNull String content) throws Exception
    {
        // Creates or truncates the file; the stream is closed in finally even if writing fails.
        final FileOutputStream output = new FileOutputStream(file);

        try
        {
            IOUtils.write(content, output, "UTF-8");
        }
        finally
        {
            output.close();
        }
    }

}
