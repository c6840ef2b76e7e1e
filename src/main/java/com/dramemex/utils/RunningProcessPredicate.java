package com.dramemex.utils;

import android.app.ActivityManager;

import com.annimon.stream.function.Predicate;

final class RunningProcessPredicate implements Predicate<ActivityManager.RunningAppProcessInfo> {
    private final int pid;

    RunningProcessPredicate(int pid) {
        this.pid = pid;
    }

    @Override
    public boolean test(ActivityManager.RunningAppProcessInfo info) {
        return ProcessUtils.hasPid(pid, info);
    }
}
