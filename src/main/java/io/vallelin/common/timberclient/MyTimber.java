package io.vallelin.common.timberclient;

import io.vallelin.common.XT;

/**
 * The GDPR helpers' log, written through the SDK's log.
 */
public class MyTimber {

    public static void i(String message) {
        XT.i(message);
    }

    public static void w(Throwable throwable) {
        XT.w(throwable);
    }

    public static void e(String message) {
        XT.i("E", message);
    }
}
