package com.telratro.socialbuttons.social;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

/**
 * Opens a page id in the Facebook app, or in the browser as the fallback.
 */
public class Facebook implements ISocial {

    @NonNull
    private Intent buildIntent(@NonNull String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The id is appended unescaped, so it should already be URI safe.
        intent.setData(Uri.parse(uri));
        return intent;
    }

    @NonNull
    @Override
    public Intent getFallbackIntent(@NonNull String id) {
        return buildIntent("https://facebook.com/pages/page/" + id);
    }

    @NonNull
    @Override
    public Intent getIntent(@NonNull String id) {
        return buildIntent("fb://page/" + id);
    }
}
