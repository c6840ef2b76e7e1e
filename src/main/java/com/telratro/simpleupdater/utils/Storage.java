/*
 * Resolves where the downloaded file lives: a simpleupdater folder under the app's external files
 * directory when that exists and can be created, otherwise internal storage. Before Android N the
 * internal file is the plain files-directory file, opened world-readable; from N on it sits in a
 * simpleupdater folder under the internal files directory. getFile and openFileOutput follow the
 * same order, so the file written is the one later found.
 */
package com.telratro.simpleupdater.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;

public class Storage {
    @Nullable
    private static File getAppFile(@NonNull Context context, @NonNull String filename) {
        File externalDir = context.getExternalFilesDir(null);
        if (externalDir == null)
            return null;

        File appDir = getAppDir(externalDir);
        if (appDir == null)
            return null;

        return new File(appDir, filename);
    }

    @Nullable
    private static File getAppDir(@NonNull File externalDir) {
        File appDir = new File(externalDir, "simpleupdater");
        // Returns null when the folder is missing and cannot be created, which sends callers to
        // internal storage.
        if (!appDir.exists() && !appDir.mkdirs())
            return null;

        return appDir;
    }

    @NonNull
    private static File getInternalFile(@NonNull Context context, @NonNull String filename) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return context.getFileStreamPath(filename);
        } else {
            File appDir = getAppDir(context.getFilesDir());
            return new File(appDir, filename);
        }
    }

    @NonNull
    public static File getFile(@NonNull Context context, @NonNull String filename) {
        File file = getAppFile(context, filename);
        if (file != null)
            return file;

        return getInternalFile(context, filename);
    }

    @SuppressLint("WorldReadableFiles")
    @NonNull
    public static FileOutputStream openFileOutput(@NonNull Context context, @NonNull String filename)
            throws Exception {
        File file = getAppFile(context, filename);
        if (file != null)
            return new FileOutputStream(file);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // World-readable mode lets another app open the file through a file URI; from N on
            // that mode throws a SecurityException, hence the split.
            return context.openFileOutput(filename, Context.MODE_WORLD_READABLE);
        } else {
            file = getInternalFile(context, filename);
            return new FileOutputStream(file);
        }
    }
}
