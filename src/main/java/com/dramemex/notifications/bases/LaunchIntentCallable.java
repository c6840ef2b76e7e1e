/*
 * Wraps the launch-intent lookup for a package in a Callable that holds the manager and the
 * package name, so BaseNotification can run it through Callable.call with a fallback Intent.
 */
package com.dramemex.notifications.bases;

import android.content.pm.PackageManager;

import java.util.concurrent.Callable;

final class LaunchIntentCallable implements Callable {

    private final PackageManager packageManager;
    private final String packageName;

    LaunchIntentCallable(PackageManager manager, String name) {
        packageManager = manager;
        packageName = name;
    }

    @Override
    public Object call() throws Exception {
        return BaseNotification.getLaunchIntentForPackage(packageManager, packageName);
    }
}
