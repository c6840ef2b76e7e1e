/*
 * Chooses and cleans a "temp" subdirectory under the app's cache directories. getDirectories
 * streams the external cache, then the internal cache, drops nulls and keeps those passing
 * WritableFilePredicate. getDirectory takes the first result produced by TempDirectoryFunction.
 * clean maps each directory through TempFileFunction and hands the results to TempFileConsumer.
 */
package com.dramemex.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.annimon.stream.Stream;

import java.io.File;

public class TempUtils {
    private static @NonNull Stream<File> getDirectories(@NonNull Context context) {
        // The order sets the preference: external cache first, internal cache second.
        return Stream.of(context.getExternalCacheDir(), context.getCacheDir())
                .withoutNulls()
                .filter(WritableFilePredicate.INSTANCE);
    }

    static final void deleteTemp(File file) {
        deleteDirectory(file);
    }

    static final File getTempDirectory(File file) {
        return resolveTempDirectory(file);
    }

    private static void deleteDirectory(@NonNull File directory) {
        DirUtils.delete(directory, false);
    }

    public static void clean(@NonNull Context context) {
        getDirectories(context)
                .map(TempFileFunction.INSTANCE)
                .forEach(TempFileConsumer.INSTANCE);
    }

    private static @NonNull File resolveTempDirectory(@NonNull File directory) {
        return new File(directory, "temp");
    }

    public static @NonNull File getDirectory(@NonNull Context context) {
        // get() throws NoSuchElementException when no directory yields a result.
        return getDirectories(context)
                .map(TempDirectoryFunction.INSTANCE)
                .withoutNulls()
                .findFirst()
                .get();
    }

    public static @NonNull File getDirectory(@NonNull Context context, @NonNull String host) {
        File directory = getDirectory(context);
        return DirUtils.create(directory, host);
    }

    public static File getDirectory(@NonNull File baseDirectory) {
        File directory = resolveTempDirectory(baseDirectory);
        // Returns null when DirUtils.create reports that the directory could not be made.
        if (!DirUtils.create(directory)) {
            return null;
        }

        return directory;
    }

    public static @NonNull File getFile(@NonNull Context context, @NonNull String name) {
        // The file is only named, not created, and this throws the same exception as getDirectory
        // when no cache directory qualifies.
        return new File(getDirectory(context), name);
    }
}
