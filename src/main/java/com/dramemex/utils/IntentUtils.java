/*
 * Builds intents for email, web links and app store listings, and launches intents from a Context,
 * an Activity or a Fragment. The public launch methods wrap the start call in a callable object,
 * pass it to Callable.call and return that boolean. The package-private launch methods only make
 * the raw start call and let any exception propagate. The URL and store helpers all build an
 * ACTION_VIEW intent through getUrlIntent, so they differ only in the URI and in whether a chooser
 * wraps it.
 */
package com.dramemex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.telratro.vihosts.utils.Callable;

public class IntentUtils {
    static final void launchActivityForResult(@NonNull Activity activity, @NonNull Intent intent, int requestCode) throws Exception {
        activity.startActivityForResult(intent, requestCode);
    }

    static final void launchActivity(@NonNull Context context, @NonNull Intent intent) throws Exception {
        context.startActivity(intent);
    }

    static final void launchFragmentForResult(@NonNull Fragment fragment, @NonNull Intent intent, int requestCode) throws Exception {
        fragment.startActivityForResult(intent, requestCode);
    }

    @NonNull
    public static Intent getEmailIntent(@NonNull String email, @Nullable String subject) {
        // The single address is wrapped in an array because EXTRA_EMAIL expects a String array.
        String[] emails = {
                email
        };
        return getEmailIntent(emails, subject);
    }

    @NonNull
    public static Intent getEmailIntent(@NonNull String[] emails, @Nullable String subject) {
        // ACTION_SENDTO with a bare mailto: URI limits the handlers to email apps. The recipients
        // and subject travel as extras instead of in the URI.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.putExtra(Intent.EXTRA_EMAIL, emails);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.setData(Uri.parse("mailto:"));
        // The untitled chooser is returned, not the SENDTO intent, so callers launch the chooser.
        return Intent.createChooser(intent, null);
    }

    @NonNull
    public static Intent getUrlIntent(@NonNull Uri uri) {
        return new Intent(Intent.ACTION_VIEW)
                .setData(uri);
    }

    @NonNull
    public static Intent getUrlIntent(@NonNull String url) {
        // Uri.parse does not validate its input, so a malformed URL still yields an intent. Any
        // failure shows up only when the intent is launched.
        Uri uri = Uri.parse(url);
        return getUrlIntent(uri);
    }

    public static boolean openBrowser(@NonNull Context context, @NonNull Uri uri) {
        Intent intent = getUrlIntent(uri);
        // This differs from openUrl only in wrapping the VIEW intent in an untitled chooser, so
        // the user is asked to pick an app.
        Intent chooser = Intent.createChooser(intent, null);
        return startActivity(context, chooser);
    }

    public static boolean openBrowser(@NonNull Context context, @NonNull String url) {
        Uri uri = Uri.parse(url);
        return openBrowser(context, uri);
    }

    public static boolean openStore(@NonNull Context context) {
        // Uses the calling app's own package, so it opens this app's store listing.
        String packageName = context.getPackageName();
        return openStore(context, packageName);
    }

    public static boolean openStore(@NonNull Context context, @NonNull String packageName) {
        String url = "market://details?id=" + packageName;
        return openUrl(context, url);
    }

    public static boolean openUrl(@NonNull Context context, @NonNull Uri uri) {
        Intent intent = getUrlIntent(uri);
        return startActivity(context, intent);
    }

    public static boolean openUrl(@NonNull Context context, @NonNull String url) {
        Intent intent = getUrlIntent(url);
        return startActivity(context, intent);
    }

    public static boolean startActivity(@NonNull Context context, @NonNull Intent intent) {
        return Callable.call(new StartIntentCallable(context, intent));
    }

    public static boolean startActivityForResult(@NonNull Activity activity, @NonNull Intent intent, int requestCode) {
        return Callable.call(new StartActivityCallable(activity, intent, requestCode));
    }

    public static boolean startActivityForResult(@NonNull Fragment fragment, @NonNull Intent intent, int requestCode) {
        return Callable.call(new StartFragmentCallable(fragment, intent, requestCode));
    }
}
