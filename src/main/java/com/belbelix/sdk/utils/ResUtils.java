package com.belbelix.sdk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ResUtils {

    private ResUtils() {
    }

    /**
     * The text of the host app's raw resource of that name.
     *
     * @throws Resources.NotFoundException when the app has none
     */
    @NonNull
    public static String readRaw(@NonNull Context context, @NonNull String name) throws IOException {
        final int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        if (id == 0) {
            throw new Resources.NotFoundException("raw/" + name);
        }
        try (InputStream in = context.getResources().openRawResource(id)) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        }
    }
}
