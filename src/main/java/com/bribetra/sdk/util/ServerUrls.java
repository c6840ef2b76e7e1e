package com.bribetra.sdk.util;

/**
 * The ad server's endpoints, under a base URL that the system property "bribetra.server.url" sets
 * (default: a server on this machine).
 */
public class ServerUrls {

    private static String getBaseUrl() {
        String base = System.getProperty("bribetra.server.url", "http://127.0.0.1:8080/bribetra/");
        return base.endsWith("/") ? base : base + "/";
    }

    public static String getNextUrl() {
        return getBaseUrl() + "next";
    }

    public static String getImpressionUrl() {
        return getBaseUrl() + "impression";
    }

    public static String getFillRateReportUrl() {
        return getBaseUrl() + "fillrate";
    }

    public static String getLoadingStatusReportUrl() {
        return getBaseUrl() + "loadingstatus";
    }

    public static String getLiarNetworkReportUrl() {
        return getBaseUrl() + "liarnetwork";
    }

    public static String getPlayerErrorReportUrl() {
        return getBaseUrl() + "playererror";
    }
}
