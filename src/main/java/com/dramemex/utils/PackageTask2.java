package com.dramemex.utils;

import android.content.pm.PackageManager;

import com.telratro.vihosts.utils.Callable;

final class PackageTask2 implements Callable.Void {
    private final PackageManager packageManager;
    private final String packageName;

    PackageTask2(PackageManager packageManager, String packageName) {
        this.packageManager = packageManager;
        this.packageName = packageName;
    }

    @Override
    public void call() throws Exception {
        PackageUtils.verifyPackage(packageManager, packageName);
    }
}
