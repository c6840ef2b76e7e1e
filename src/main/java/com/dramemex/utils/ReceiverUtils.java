/*
 * Registers broadcast receivers on a context and unregisters them, logging rather than throwing
 * when unregistering fails.
 */
package com.dramemex.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.util.Log;

/**
 * Utility class to register and unregister receivers safely.
 */
public class ReceiverUtils {
    public static void register(@NonNull Context context,
                                @NonNull BroadcastReceiver receiver,
                                @NonNull IntentFilter intentFilter) {
        context.registerReceiver(receiver, intentFilter);
    }

    public static void register(@NonNull Context context,
                                 @NonNull BroadcastReceiver receiver,
                                 @NonNull String action) {
        // The filter matches only the single given action.
        IntentFilter intentFilter = new IntentFilter(action);
        register(context, receiver, intentFilter);
    }

    public static void unregister(@NonNull Context context, @NonNull BroadcastReceiver receiver) {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, for example on a second unregister; this logs it and returns instead of
        // propagating it.
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            Log.e("ReceiverUtils", "Failed to unregister the receiver", e);
        }
    }
}
