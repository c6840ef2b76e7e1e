/*
 * Predicate used by Acestream.getInstalled to keep only package names installed on the device,
 * delegating to Acestream.isPackageInstalled with the stored context.
 */
package com.dramemex.acestream;

import android.content.Context;

import com.annimon.stream.function.Predicate;

final class PackageInstalledPredicate implements Predicate<String> {
    private final Context context;

    /* PACKAGE */ PackageInstalledPredicate(Context context) {
        this.context = context;
    }

    @Override
    public boolean test(String value) {
        return Acestream.isPackageInstalled(context, value);
    }

}
