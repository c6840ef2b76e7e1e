package com.dramemex.utils;

import android.content.pm.PackageManager;

import com.telratro.vihosts.utils.Callable;

final class PackageVerifyCallable implements Callable.Void {
    private final PackageManager packageManager;
    private final String packageName;

    PackageVerifyCallable(PackageManager packageManager, String packageName) {
        this.packageManager = packageManager;
        this.packageName = packageName;
    }

    @Override
    public void call() throws Exception {
        PackageUtils.verifyPackage(packageManager, packageName);
    }
}
