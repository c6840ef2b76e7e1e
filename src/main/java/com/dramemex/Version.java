package com.dramemex;

import android.content.pm.PackageInfo;

import com.dramemex.utils.PackageUtils;

public class Version {

    /**
     * The app's version name from its manifest, or an empty string when it can't be read.
     */
    public static String get() {
        PackageInfo info = PackageUtils.getPackageInfo(WiseApplication.getInstance());
        return info != null && info.versionName != null ? info.versionName : "";
    }
}
