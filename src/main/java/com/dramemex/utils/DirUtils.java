/*
 * Creates directories, including missing parents, and deletes directory trees depth-first, each
 * delete reporting true if anything in it was removed.
 */
package com.dramemex.utils;

import android.support.annotation.NonNull;

import com.annimon.stream.Stream;

import java.io.File;

public class DirUtils {

    final static Boolean or(Boolean a, Boolean b) {
        return a || b;
    }

    @NonNull
    public static File create(@NonNull File dir, @NonNull String folder) {
        return create(dir.getPath(), folder);
    }

    @NonNull
    public static File create(@NonNull String folder) {
        File dir = new File(folder);
        // The mkdirs result is ignored, so the File is returned even when creation failed.
        create(dir);

        return dir;
    }

    @NonNull
    public static File create(@NonNull String parent, @NonNull String folder) {
        File dir = new File(parent, folder + "/");
        create(dir);

        return dir;
    }

    public static boolean create(@NonNull File dir) {
        return dir.exists() || dir.mkdirs();
    }

    public static boolean delete(@NonNull File dir) {
        return delete(dir, true);
    }

    public static boolean delete(@NonNull File dir, boolean remove) {
        boolean success = deleteContent(dir);
        if (remove) {
            // dir.delete() is on the left so it runs even when success is already true; in the
            // other order || would skip it.
            success = dir.delete() || success;
        }

        return success;
    }

    public static boolean deleteContent(@NonNull File dir) {
        if (!dir.isDirectory()) {
            return false;
        }

        File[] files = dir.listFiles();
        if (files == null) {
            return false;
        }

        // Every child is deleted, files by their own delete call and subdirectories recursively;
        // the result is true if any child succeeded and false for an empty directory.
        return Stream.of(files)
                .map(DirUtils::delete)
                .reduce(DirUtils::or)
                .orElse(false);
    }

}
