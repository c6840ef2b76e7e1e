/*
 * Builds share-sheet intents for a Wiselist, sending either its file through a uri or its url as
 * plain text, and starts them. Each getter wraps an ACTION_SEND intent in a chooser titled with
 * R.string.send. start and startUrl pass the chooser to IntentUtils.startActivity and return its
 * boolean result.
 */
package com.dramemex.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.dramemex.FileProvider;
import com.dramemex.common.R;
import com.dramemex.models.Wiselist;

import java.io.File;

public class ShareUtils {
    private static @NonNull Uri getFileUri(@NonNull Context context, @NonNull File file) {
        return FileProvider.getUri(context, file);
    }

    public static @NonNull Intent getIntent(@NonNull Context context, @NonNull Wiselist wiselist) {
        File file = wiselist.getFile();
        // A generic application type is used instead of a type for a specific file format.
        String mimeType = "application/*";
        return getIntent(context, file, mimeType);
    }

    public static @NonNull Intent getIntent(@NonNull Context context, @NonNull File file, String mimeType) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        // The uri comes from the app's FileProvider class, not from the raw file path.
        final Uri fileUri = getFileUri(context, file);
        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        intent.setType(mimeType);

        CharSequence title = context.getString(R.string.send);
        return Intent.createChooser(intent, title);
    }

    public static @NonNull Intent getUrlIntent(@NonNull Context context, @NonNull Wiselist wiselist) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        // The list's url field becomes the shared text.
        intent.putExtra(Intent.EXTRA_TEXT, wiselist.url);
        intent.setType("text/plain");

        CharSequence title = context.getString(R.string.send);
        return Intent.createChooser(intent, title);
    }

    public static boolean start(@NonNull Context context, @NonNull Wiselist wiselist) {
        Intent intent = getIntent(context, wiselist);
        return IntentUtils.startActivity(context, intent);
    }

    public static boolean startUrl(@NonNull Context context, @NonNull Wiselist wiselist) {
        Intent intent = getUrlIntent(context, wiselist);
        return IntentUtils.startActivity(context, intent);
    }
}
