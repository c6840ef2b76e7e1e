/*
 * Finds the running-process entry for the current process and treats the process as main when its
 * process name equals the package name.
 */
package com.dramemex.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.annimon.stream.Stream;

import java.util.List;

public class ProcessUtils {
    static final boolean hasPid(int pid, ActivityManager.RunningAppProcessInfo info) {
        return info.pid == pid;
    }

    public static ActivityManager.RunningAppProcessInfo getCurrent(@NonNull Context context) {
        Object service = context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager activityManager = (ActivityManager) service;
        int currentPid = android.os.Process.myPid();
        // getRunningAppProcesses can return null, which the next check handles.
        List<ActivityManager.RunningAppProcessInfo> processList = activityManager.getRunningAppProcesses();
        if (processList == null) {
            return null;
        }

        RunningProcessPredicate predicate = new RunningProcessPredicate(currentPid);
        // Keeps the entries matched by a RunningProcessPredicate built from the current pid and
        // returns the first one, or null if none matches.
        return Stream.of(processList)
                .filter(predicate)
                .findFirst()
                .orElse(null);
    }

    public static boolean isMain(@NonNull Context context) {
        String packageName = context.getPackageName();
        ActivityManager.RunningAppProcessInfo processInfo = getCurrent(context);
        // When the process entry or the package name is unavailable, the process counts as main;
        // for example a null process list yields true. A secondary process with a name such as
        // package:remote compares unequal and yields false.
        if (processInfo == null || TextUtils.isEmpty(packageName)) {
            return true;
        }

        return TextUtils.equals(packageName, processInfo.processName);
    }
}
