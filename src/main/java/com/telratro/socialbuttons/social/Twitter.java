/*
 * Builds Twitter intents from a username, with or without a leading @. The primary intent targets
 * an explicit profile activity class in the Twitter app and passes the name as a screen_name
 * extra. The fallback opens the https profile URL.
 */
package com.telratro.socialbuttons.social;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

public class Twitter implements ISocial {

    @NonNull
    private String normalizeUsername(@NonNull String username) {
        // Only one leading @ is removed, so "@@bob" becomes "@bob".
        if (username.startsWith("@")) {
            username = username.substring(1);
        }
        return username;
    }

    @NonNull
    @Override
    public Intent getFallbackIntent(@NonNull String id) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://twitter.com/" + normalizeUsername(id)));
        return intent;
    }

    @NonNull
    @Override
    public Intent getIntent(@NonNull String id) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String username = normalizeUsername(id);
        // With an explicit component, startActivity throws ActivityNotFoundException when that
        // package or activity is missing, which sends the intent buttons to the fallback.
        intent.setClassName("com.twitter.android", "com.twitter.applib.ProfileActivity");
        intent.putExtra("screen_name", username);
        return intent;
    }
}
