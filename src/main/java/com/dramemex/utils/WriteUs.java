package com.dramemex.utils;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dramemex.R;

/**
 * Mail to the app's contact address. The subject is the app name followed by an optional suffix
 * (a version, or "Premium").
 */
public class WriteUs {

    @NonNull
    public static Intent getIntent(@NonNull Context context, @Nullable String suffix) {
        String subject = context.getString(R.string.app_name);
        if (!TextUtils.isEmpty(suffix)) {
            subject += " " + suffix;
        }

        return IntentUtils.getEmailIntent(context.getString(R.string.contact_email), subject);
    }

    public static void start(@NonNull Context context, @Nullable String suffix) {
        IntentUtils.startActivity(context, getIntent(context, suffix));
    }
}
