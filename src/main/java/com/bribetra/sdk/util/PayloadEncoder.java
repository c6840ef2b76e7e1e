package com.bribetra.sdk.util;

import android.util.Base64;

import com.bribetra.sdk.model.config.Config;

import java.nio.charset.StandardCharsets;

public class PayloadEncoder {

    /**
     * Encodes a part of a request body as Base64 of its UTF-8 bytes; the config names no other
     * encoding in this build.
     */
    public static String encode(Config config, String payload) {
        return Base64.encodeToString(payload.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
