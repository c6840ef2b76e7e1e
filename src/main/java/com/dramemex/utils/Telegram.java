/*
 * Builds an intent that opens a chat by name in the Telegram app and checks whether that app is
 * installed.
 */
package com.dramemex.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

public class Telegram {
    public static @NonNull Intent getChatIntent(@NonNull String name) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The name is appended to the base address without encoding, so characters such as spaces
        // reach Uri.parse unescaped.
        intent.setData(Uri.parse("http://telegram.me/" + name));
        intent.setPackage("org.telegram.messenger");
        return intent;
    }

    public static boolean isInstalled(@NonNull Context context) {
        return PackageUtils.isInstalled(context, "org.telegram.messenger");
    }
}
