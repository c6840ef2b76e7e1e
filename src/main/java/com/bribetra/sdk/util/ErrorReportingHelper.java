/*
 * No ad network is reached from this build: error reports would go to the ad server, so none is
 * sent. The callers log the error themselves.
 */
package com.bribetra.sdk.util;

public class ErrorReportingHelper {

    public static void report(String where, Throwable t) {
    }
}
