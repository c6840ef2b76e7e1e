package com.dramemex.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.concurrent.Callable;

final class PackageInfoCallable implements Callable<PackageInfo> {
    private final PackageManager packageManager;
    private final String packageName;

    PackageInfoCallable(PackageManager packageManager, String packageName) {
        this.packageManager = packageManager;
        this.packageName = packageName;
    }

    @Override
    public PackageInfo call() throws Exception {
        return PackageUtils.fetchPackageInfo(packageManager, packageName);
    }
}
