package io.vallelin.common;

import android.content.Context;

/**
 * Turns the SDK's log on where debugging was enabled ({@link MyDebugUtils}).
 */
public class XTH {

    public static void plantIfDebuggingEnabled(Context context) {
        XT.enabled = MyDebugUtils.isDebuggingOn(context);
    }
}
