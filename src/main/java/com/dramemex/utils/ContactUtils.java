/*
 * Starts an email or Telegram chat for a wiselist's contact. It returns false without starting
 * anything when the needed field is missing or Telegram is not installed, and otherwise whatever
 * IntentUtils.startActivity reports.
 */
package com.dramemex.utils;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.dramemex.models.Wiselist;

public class ContactUtils {

    public static boolean startEmail(@NonNull Context context, @NonNull Wiselist wiselist) {
        if (!wiselist.hasContact()) {
            return false;
        }

        Intent emailIntent = IntentUtils.getEmailIntent(wiselist.contact, null);
        return IntentUtils.startActivity(context, emailIntent);
    }

    public static boolean startTelegram(@NonNull Context context, @NonNull Wiselist wiselist) {
        // The install check runs first, so no chat intent is built when the app is absent.
        if (!Telegram.isInstalled(context) || !wiselist.hasTelegram()) {
            return false;
        }

        Intent telegramIntent = Telegram.getChatIntent(wiselist.telegram);
        return IntentUtils.startActivity(context, telegramIntent);
    }

}
