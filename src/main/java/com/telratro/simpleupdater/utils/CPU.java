/*
 * Maps the JVM os.arch property to a short architecture name and decides whether a build for a
 * given name can run here. An aarch64 or armv7 device accepts any name starting with arm, x86_64
 * also accepts x86, and every other case needs an exact match.
 */
package com.telratro.simpleupdater.utils;

import android.support.annotation.NonNull;

public class CPU {
    @NonNull
    public static String getArchitecture() {
        String systemArchitecture = System.getProperty("os.arch");

        // Order matters: the specific ARM prefixes are tested before the general arm prefix would
        // catch them.
        if (systemArchitecture.startsWith("aarch64") || systemArchitecture.startsWith("armv8")) {
            return "aarch64";
        } else if (systemArchitecture.startsWith("armv7")) {
            return "armv7";
        } else if (systemArchitecture.startsWith("arm")) {
            return "arm";
        } else if (systemArchitecture.startsWith("i686")) {
            return "x86";
        } else if (systemArchitecture.startsWith("mips")) {
            return "mips";
        } else if (systemArchitecture.startsWith("x86_64")) {
            return "x86_64";
        }

        return "unknown";
    }

    public static boolean isCompatibleArch(@NonNull String arch) {
        String systemArch = getArchitecture();
        if (arch.equals(systemArch))
            return true;

        if (systemArch.equals("aarch64") || systemArch.equals("armv7")) {
            return arch.startsWith("arm");
        } else if (systemArch.equals("x86_64")) {
            return arch.equals("x86");
        }

        return false;
    }
}
