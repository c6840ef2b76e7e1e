package com.bribetra.sdk.util.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.ArrayList;
import java.util.List;

public class PackageUtil {

    /**
     * The package names of the apps installed on the device.
     */
    public static List<String> getInstalledPackages(Context context) {
        List<String> names = new ArrayList<>();
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            names.add(info.packageName);
        }
        return names;
    }
}
