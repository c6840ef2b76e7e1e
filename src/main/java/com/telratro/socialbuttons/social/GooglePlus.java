package com.telratro.socialbuttons.social;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

/**
 * Opens a Google+ profile id in the Google+ app, or in the browser as the fallback.
 */
public class GooglePlus implements ISocial {

    @NonNull
    private Intent buildIntent(@NonNull String id) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://plus.google.com/" + id));
        return intent;
    }

    @NonNull
    @Override
    public Intent getFallbackIntent(@NonNull String id) {
        return buildIntent(id);
    }

    @NonNull
    @Override
    public Intent getIntent(@NonNull String id) {
        // The same page, handled by the app alone: without it the fallback opens the browser.
        Intent intent = buildIntent(id);
        intent.setPackage("com.google.android.apps.plus");
        return intent;
    }
}
