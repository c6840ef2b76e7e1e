/*
 * HTTP helpers. One probes a URL with a short HEAD request. Others sign a request body with a hex
 * HMAC-SHA256 header, decode bytes with a named charset, and classify status codes.
 */
package com.raltatia.datacollection.utils;

import android.support.annotation.NonNull;
import android.webkit.URLUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Request;

import okio.ByteString;

public class NetworkUtils {
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    private NetworkUtils() {
    }

    public static int headResponseCode(String urlAsString) {
        // A URL that URLUtil rejects gives -1 without opening any connection.
        if (!URLUtil.isValidUrl(urlAsString)) {
            return -1;
        }

        HttpURLConnection urlConnection = null;

        try {
            URL url = new URL(urlAsString);
            urlConnection = (HttpURLConnection) url.openConnection();
            // One-second connect and read timeouts limit how long this call blocks.
            urlConnection.setConnectTimeout(1000);
            urlConnection.setReadTimeout(1000);
            urlConnection.setRequestMethod("HEAD");
            return urlConnection.getResponseCode();
        } catch (IOException | RuntimeException e) {
            return -1;
        } finally {
            // Disconnect the connection.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    public static String hmacSha256Hex(byte[] content, String secretKey) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // The secret is hex text decoded into raw key bytes by Okio. Non-hex input makes Okio
            // throw IllegalArgumentException, which is not caught here.
            byte[] bytes = ByteString.decodeHex(secretKey).toByteArray();
            SecretKey key = new SecretKeySpec(bytes, "HmacSHA256");
            mac.init(key);
            return new String(Utils.bytesToHex(mac.doFinal(content)));
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            // A missing algorithm or an unusable key gives an empty string rather than an
            // exception.
            return "";
        }
    }

    public static void addHmacHeaders(byte[] content, @NonNull Request.Builder request, String secretKey) {
        // If hmacSha256Hex fails, the header carries an empty value; the version header is added
        // either way.
        request.addHeader("X-hmac", hmacSha256Hex(content, secretKey));
        request.addHeader("X-hmac-version", "2");

    }

    /**
     * The bytes as text in the named charset; an empty or unknown name uses the platform default.
     */
    public static String bytesToString(byte[] bytes, String charsetName) {
        if (charsetName != null && !charsetName.isEmpty()) {
            try {
                return new String(bytes, charsetName);
            } catch (java.io.UnsupportedEncodingException ignored) {
            }
        }
        return new String(bytes);
    }

    public static boolean isSuccessCode(int statusCode) {
        // True for 200 through 298 inclusive.
        return statusCode >= 200 && statusCode < 299;
    }

}
