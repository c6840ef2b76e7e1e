/*
 * Asks a load balancer endpoint for a server. It fetches the response with one shared WebClient
 * and returns whatever follows "redirect=".
 */
package com.telratro.vihosts.utils;

import android.support.annotation.NonNull;

import com.telratro.vihosts.regex.Regex;
import com.telratro.vihosts.web.WebClient;

import java.util.regex.Pattern;

public class LoadBalancer {

    /**
     * `.` does not match line breaks, so group 1 runs from "redirect=" to the end of that line.
     */
    public static final Pattern REDIRECT = Pattern.compile("redirect=(.+)");

    private static WebClient client = new WebClient();

    @NonNull
    public static String getServer(@NonNull String url) throws Exception {
        String html = client.get(url);
        return Regex.findFirst(REDIRECT, html).group(1);
    }

    @NonNull
    public static String getServerForHost(@NonNull String host) throws Exception {
        // The host is placed between the scheme and port 1935 as given, so it must not already
        // carry either.
        return getServer("http://" + host + ":1935/loadbalancer");
    }

}
