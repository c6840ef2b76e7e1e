/*
 * Reads package information and intent resolution from the Android PackageManager. Public
 * overloads turn a Context into its PackageManager and funnel into the PackageManager variants.
 * Those variants build a small task object holding the manager and argument and hand it to
 * Callable.call. The package-private static helpers take the same arguments, call the
 * PackageManager directly with flags of zero and let its exceptions propagate.
 */
package com.dramemex.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.annotation.NonNull;

import com.telratro.vihosts.utils.Callable;

import java.util.List;

public class PackageUtils {
    static final List queryActivities(@NonNull PackageManager packageManager,
                                      @NonNull Intent intent) throws Exception {
        return packageManager.queryIntentActivities(intent, 0);
    }

    /**
     * getPackageInfo throws PackageManager.NameNotFoundException for an unknown package, so
     * returning normally is the only signal that the package is present; the returned info is
     * discarded.
     */
    static final void verifyPackage(@NonNull PackageManager packageManager,
                                    @NonNull String packageName) throws Exception {
        packageManager.getPackageInfo(packageName, 0);
    }

    static final PackageInfo fetchPackageInfo(@NonNull PackageManager packageManager,
                                              @NonNull String packageName) throws Exception {
        return packageManager.getPackageInfo(packageName, 0);
    }

    /**
     * Looks up the calling app's own package, using the name taken from the context.
     */
    public static PackageInfo getPackageInfo(@NonNull Context context) {
        String packageName = context.getPackageName();
        return getPackageInfo(context, packageName);
    }

    public static PackageInfo getPackageInfo(@NonNull Context context,
                                              @NonNull String packageName) {
        PackageManager packageManager = context.getPackageManager();
        return getPackageInfo(packageManager, packageName);
    }

    public static PackageInfo getPackageInfo(@NonNull PackageManager packageManager,
                                              @NonNull String packageName) {
        // Passes null as a second argument to Callable.call, unlike isInstalled, whose call takes
        // only the task and yields a boolean.
        return Callable.call(new PackageInfoCallable(packageManager, packageName), null);
    }

    public static boolean isInstalled(@NonNull Context context, @NonNull String packageName) {
        PackageManager packageManager = context.getPackageManager();
        return isInstalled(packageManager, packageName);
    }

    public static boolean isInstalled(@NonNull PackageManager packageManager, @NonNull String packageName) {
        // Presence testing is delegated to a PackageVerifyCallable built from the manager and the
        // package name.
        return Callable.call(new PackageVerifyCallable(packageManager, packageName));
    }

    public static List<ResolveInfo> queryIntentActivities(@NonNull Context context,
                                                          @NonNull Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        return queryIntentActivities(packageManager, intent);
    }

    public static List<ResolveInfo> queryIntentActivities(@NonNull PackageManager packageManager,
                                                          @NonNull Intent intent) {
        return Callable.call(new PackageIntentCallable(packageManager, intent), null);
    }
}
