/*
 * Builds the URI handed to the installer for the downloaded file: from Android N on, a
 * FileProvider content URI whose authority is the package name plus .simpleupdater; before that, a
 * plain file URI.
 */
package com.telratro.simpleupdater.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;

import java.io.File;

public class StorageProvider {
    @SuppressWarnings("ConstantConditions")
    private static final boolean useFileProvider = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;

    @NonNull
    private static Uri getProviderUri(@NonNull Context context, @NonNull File file) {
        try {
            return FileProvider.getUriForFile(context, getAuthority(context), file);
        } catch (IllegalArgumentException e) {
            // When the provider cannot map the file, the VM policy is replaced with an empty one
            // so that passing a file URI does not trip the exposure check from N on.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

            return Uri.fromFile(file);
        }
    }

    @NonNull
    public static String getAuthority(@NonNull Context context) {
        return context.getPackageName() + ".simpleupdater";
    }

    @NonNull
    public static Uri getUri(@NonNull Context context, @NonNull File file) {
        if (useFileProvider) {
            return getProviderUri(context, file);
        } else {
            return Uri.fromFile(file);
        }
    }

    @NonNull
    public static Uri getUri(@NonNull Context context, @NonNull String filename) {
        File file = Storage.getFile(context, filename);
        return getUri(context, file);
    }
}
