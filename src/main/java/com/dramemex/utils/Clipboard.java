/*
 * Returns the clipboard's current text. It uses the ClipboardManager of API 11 and later and falls
 * back to the older text-only manager on earlier versions. The version check runs once, at class
 * load.
 */
package com.dramemex.utils;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class Clipboard {

    private static final boolean modernClipboardSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

    @NonNull
    private static Object getClipboardService(@NonNull Context context) {
        return context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Nullable
    public static CharSequence get(@NonNull Context context) {
        if (modernClipboardSupported) {
            ClipboardManager clipboardManager = (ClipboardManager) getClipboardService(context);
            ClipData clipData = clipboardManager.getPrimaryClip();
            // An empty clipboard gives no clip; only the first item is read, and its text is null
            // when that item holds, say, only a URI or an intent.
            if (clipData == null) {
                return null;
            }

            return clipData.getItemAt(0).getText();

        } else {
            android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) getClipboardService(context);
            return clipboardManager.getText();

        }
    }

}
