/*
 * Builds view intents for uris aimed at one fixed package and checks whether that package is
 * installed, using a PackageManager taken from the context at construction.
 */
package com.dramemex.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;

public class Sopcast {
    private PackageManager packageManager;

    public Sopcast(@NonNull Context context) {
        this.packageManager = context.getPackageManager();
    }

    public @NonNull Intent getIntent(@NonNull String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(uri));
        // Limits resolution to that package; if it is not installed, starting the intent throws
        // ActivityNotFoundException, so callers check isInstalled first.
        intent.setPackage("org.sopcast.android");

        return intent;
    }

    public boolean isInstalled() {
        return PackageUtils.isInstalled(packageManager, "org.sopcast.android");
    }
}
