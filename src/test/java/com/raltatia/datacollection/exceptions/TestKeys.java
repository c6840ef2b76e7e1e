package com.raltatia.datacollection.exceptions;

import android.content.Context;

import com.raltatia.datacollection.RaltaTiaNdcSdk;

/**
 * The SDK's client keys come from its logo image, which is a placeholder here and holds none: a
 * test puts its own keys in the key holder, through the holder's own load without a context.
 */
public final class TestKeys {
    public static final String CLIENT_ID = "test-client";
    public static final String CLIENT_SECRET = "test-secret";
    /**
     * The HMAC key, as hex.
     */
    public static final String HMAC_KEY = "00112233445566778899aabbccddeeff";

    private TestKeys() {
    }

    public static void install() {
        Context context = RaltaTiaNdcSdk.context;
        RaltaTiaNdcSdk.context = null;
        ExceptionsProcessor processor = new ExceptionsProcessor();
        processor.first = CLIENT_ID;
        processor.second = CLIENT_SECRET;
        processor.third = HMAC_KEY;
        processor.fourth = "";
        Exceptions.forProcessor(processor).load(processor);
        RaltaTiaNdcSdk.context = context;
    }
}
