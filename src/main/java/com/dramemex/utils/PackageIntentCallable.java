package com.dramemex.utils;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;
import java.util.concurrent.Callable;

final class PackageIntentCallable implements Callable<List<ResolveInfo>> {
    private final PackageManager packageManager;
    private final Intent intent;

    PackageIntentCallable(PackageManager packageManager, Intent intent) {
        this.packageManager = packageManager;
        this.intent = intent;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<ResolveInfo> call() throws Exception {
        return PackageUtils.queryActivities(packageManager, intent);
    }
}
