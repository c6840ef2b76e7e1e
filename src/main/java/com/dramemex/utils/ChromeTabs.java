/*
 * Opens a URL in a Custom Tab with default styling; the resource-id and string overloads each
 * convert their argument and end in the Uri overload, so styling changes belong there only.
 */
package com.dramemex.utils;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.customtabs.CustomTabsIntent;

public class ChromeTabs {

    public static void launch(@NonNull Context context, @StringRes int url) {
        launch(context, context.getString(url));
    }

    public static void launch(@NonNull Context context, @NonNull Uri url) {
        CustomTabsIntent tabsIntent = new CustomTabsIntent.Builder().build();
        tabsIntent.launchUrl(context, url);
    }

    public static void launch(@NonNull Context context, @NonNull String url) {
        launch(context, Uri.parse(url));
    }

}
