/*
 * Drawer item that holds a single URI and opens it in a Custom Tab. The string-resource and URL
 * constructors both parse down to the Uri constructor.
 */
package com.dramemex.drawer;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.customtabs.CustomTabsIntent;

import com.dramemex.drawer.material.PrimaryMaterialDrawerItem;

public class CustomTabsDrawerItem extends PrimaryMaterialDrawerItem {
    private Uri uri;

    public CustomTabsDrawerItem(@NonNull Context context, @StringRes int id) {
        this(context.getString(id));
    }

    public CustomTabsDrawerItem(@NonNull Uri uri) {
        this.uri = uri;
    }

    public CustomTabsDrawerItem(@NonNull String url) {
        this(Uri.parse(url));
    }

    public void launch(@NonNull Context context) {
        // A default Custom Tabs intent is built on each launch, so no toolbar colour or animations
        // are configured.
        new CustomTabsIntent.Builder().build().launchUrl(context, uri);
    }
}
