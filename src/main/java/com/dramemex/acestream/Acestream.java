/*
 * Static helpers for the Ace Stream engine. They find which of the known engine apps is installed,
 * build a view intent aimed at it, classify content URLs as acestream: protocol links or .acelive
 * transport files, read the content id from a URL's host, and stop the engine service over AIDL.
 * Most checks come in a Uri form and a String form, and the String form parses the URL and
 * delegates.
 */
package com.dramemex.acestream;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.annimon.stream.Stream;
import com.dramemex.acestream.models.AceType;
import com.dramemex.utils.PackageUtils;
import com.dramemex.utils.URLUtils;

import java.util.Arrays;
import java.util.List;

import org.acestream.engine.service.v0.AIDLClient;

public class Acestream {
    /**
     * Checked in list order, so if several engine apps are installed, getInstalled returns the
     * first one listed here.
     */
    public static final List<String> PACKAGES = Arrays.asList(
            "org.acestream.core",
            "org.acestream.media",
            "org.acestream.media.atv"
    );

    /**
     * Port of the engine's local HTTP API; isPort compares a URL's port with it.
     */
    public static final int HTTP_PORT = 6878;

    @Nullable
    public static String getInstalled(@NonNull Context context) {
        // Yields null when none of PACKAGES is installed, which isInstalled and getIntent both
        // rely on.
        return Stream.of(PACKAGES)
                .filter(new PackageInstalledPredicate(context))
                .findFirst()
                .orElse(null);
    }

    @Nullable
    public static Intent getIntent(@NonNull Context context, @NonNull String url) {
        String packageName = getInstalled(context);
        if (packageName == null) {
            return null;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Pinning the package sends the intent to that engine app rather than letting the system
        // pick any handler for the URL.
        intent.setPackage(packageName);
        return intent;
    }

    public static String getPid(@NonNull Uri uri) {
        return uri.getHost();
    }

    public static String getPid(@NonNull String url) {
        return getPid(Uri.parse(url));
    }

    /**
     * The protocol check is tried before the transport check; when neither matches the result is
     * null, so callers must handle null.
     */
    public static AceType getType(@NonNull String url) {
        if (isProtocolUrl(url)) {
            return AceType.ID;
        }
        if (isTransportUrl(url)) {
            return AceType.URL;
        }
        return null;
    }

    /* PACKAGE */ static final boolean isPackageInstalled(@NonNull Context context, String packageName) {
        return PackageUtils.isInstalled(context, packageName);
    }

    public static boolean isInstalled(@NonNull Context context) {
        return getInstalled(context) != null;
    }

    public static boolean isPort(@NonNull Uri uri) {
        return uri.getPort() == HTTP_PORT;
    }

    public static boolean isPort(@NonNull String url) {
        return isPort(Uri.parse(url));
    }

    public static boolean isProtocolUrl(@NonNull Uri uri) {
        String scheme = uri.getScheme();
        return scheme != null && scheme.equalsIgnoreCase("acestream");
    }

    public static boolean isProtocolUrl(@NonNull String url) {
        return isProtocolUrl(Uri.parse(url));
    }

    public static boolean isTransportUrl(@NonNull Uri uri) {
        // Only the extension matters and it is compared case-insensitively, so a path ending in
        // .ACELIVE also counts.
        String extension = URLUtils.getExtension(uri);
        return extension != null && extension.equalsIgnoreCase("acelive");
    }

    public static boolean isTransportUrl(@NonNull String url) {
        return isTransportUrl(Uri.parse(url));
    }

    public static boolean isUrl(@NonNull Uri uri) {
        return isProtocolUrl(uri) || isTransportUrl(uri);
    }

    public static boolean isUrl(@NonNull String url) {
        return isUrl(Uri.parse(url));
    }

    public static void stopService(@NonNull Context context) {
        // Skips the AIDL stop call entirely when no engine app is installed.
        if (!isInstalled(context)) {
            return;
        }
        new AIDLClient(context).stop();
    }

}
