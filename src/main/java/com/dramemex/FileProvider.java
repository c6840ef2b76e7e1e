package com.dramemex;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import java.io.File;

/**
 * Shares the app's files (lists in storage, packages in the cache) with content URIs.
 */
public class FileProvider extends android.support.v4.content.FileProvider {

    @NonNull
    public static Uri getUri(@NonNull Context context, @NonNull File file) {
        return getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
