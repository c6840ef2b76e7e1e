/*
 * Unrelated static helpers with no shared state. They cover weighted random choice, traffic
 * counter arithmetic and formatting, loose type coercion, HMAC signing, hex encoding, and sleeping
 * that keeps the interrupt status. They also cover process and package queries and repeated URL
 * decoding.
 */
package com.raltatia.datacollection.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Base64;

import com.raltatia.datacollection.CrashCatcher;
import com.raltatia.datacollection.CrashReporter;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.exceptions.Exceptions;
import com.raltatia.datacollection.exceptions.ExceptionsProcessor;
import com.raltatia.datacollection.measurements.templates.Measurement;
import com.raltatia.datacollection.measurements.templates.MultiSimMeasurement;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;

public class Utils {

    /**
     * Treats the weights as percentages. It draws a number from 1 to 100 and returns the first
     * index whose range (acc, acc + weight] holds it. With {20, 30, 50}, a draw of 35 misses 1 to
     * 20, hits 21 to 50 and returns 1. If the weights sum to less than 100, draws above the sum
     * return -1. A weight of 0 is never picked.
     */
    public static int pickWeightedIndex(@NonNull int[] weights) {
        Random rand = new Random();
        int num = rand.nextInt(100) + 1;
        int acc = 0;

        for (int i = 0; i < weights.length; i++) {
            if (num > acc && num <= acc + weights[i]) return i;
            acc += weights[i];
        }
        return -1;
    }

    /**
     * Returns the second argument minus the first. The snapshot taken later must go in end, or the
     * result comes out negative.
     */
    public static TrafficStats calculateDifference(@NonNull TrafficStats start, @NonNull TrafficStats end) {
        long rxBytes = end.rxBytes - start.rxBytes;
        long txBytes = end.txBytes - start.txBytes;
        return new TrafficStats(rxBytes, txBytes);
    }

    /**
     * Divides by 1048576 (2^20) and shows two decimals, so 1572864 bytes prints as 1.50 MB. The
     * decimal separator follows the default locale.
     */
    public static String formatTrafficStats(TrafficStats trafficStats) {
        return
                String.format(
                        "[DOWNLOAD] %.02f MB - [UPLOAD] %.02f MB",
                        (double) trafficStats.rxBytes / 1048576,
                        (double) trafficStats.txBytes / 1048576
                );
    }

    /**
     * Anything that is not a String, including null, becomes "".
     */
    @NonNull
    public static String asString(@Nullable Object object) {
        return object != null && object instanceof String ? (String) object : "";
    }

    /**
     * Only an Integer is unwrapped; a Long, a String or null gives -1, the same as a stored -1.
     */
    public static int asInt(@Nullable Object object) {
        return object != null && object instanceof Integer ? (Integer) object : -1;
    }

    /**
     * Key and message are turned into bytes with the platform default charset. Base64.DEFAULT ends
     * the output with a newline, which trim() removes. A missing algorithm or a rejected key
     * yields "".
     */
    @NonNull
    public static String hmacSha256Base64(@NonNull String message, @NonNull String key) {
        try {
            Mac sha256 = Mac.getInstance("HmacSHA256");
            sha256.init(new SecretKeySpec(key.getBytes(), "HmacSHA256"));
            byte[] digestInput = message.getBytes();
            return new String(Base64.encode(sha256.doFinal(digestInput), Base64.DEFAULT)).trim();
        } catch (NoSuchAlgorithmException | InvalidKeyException ex) {
            return "";
        }
    }

    /**
     * Returns two uppercase hex characters per byte, high nibble first, so the result is twice the
     * input length.
     */
    @NonNull
    public static char[] bytesToHex(@NonNull byte[] bytes) {
        final char[] hexArray = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        int v;
        for (int j = 0; j < bytes.length; j++) {
            // Masking turns a negative byte into 0 to 255 before the shifts. For example, (byte)
            // 0xA5 is -91 and masks to 165, which gives 'A' (165 >>> 4 = 10) and '5' (165 & 0x0F =
            // 5).
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return hexChars;
    }

    /**
     * Array order is received bytes, transmitted bytes, timestamp.
     */
    public static JSONArray toJsonArray(TrafficStatsTimed trafficStatsTimed) {
        return new JSONArray()
            .put(trafficStatsTimed.stats.rxBytes)
            .put(trafficStatsTimed.stats.txBytes)
            .put(trafficStatsTimed.timestamp);
    }

    /**
     * Waits 100 ms. On interrupt it sets the thread's flag again, so later checks such as
     * isNullOrInterrupted still see it.
     */
    public static void sleepShortly() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Sleeps without throwing any exception.
     * In case an InterruptedException is caught, will reinterrupt the thread to let other code do
     * its thing.
     * @param milliseconds How long to sleep for.
     */
    public static void sleepQuietly(long milliseconds) {
        try {
            Thread.sleep(milliseconds);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * True only on API 26 or newer and only when the ConfigManager singleton's config enables the
     * job scheduler.
     */
    public static boolean usesJobScheduler() {
        return Build.VERSION.SDK_INT >= 26 && ConfigManager.getInstance().config.isJobSchedulerEnabled();
    }

    /**
     * Finds the entry for this process by pid and checks whether its name contains
     * "ndc_background". A missing ActivityManager, a null process list or no matching pid all give
     * false.
     */
    public static boolean isNdcProcessRunning(@NonNull Context context) {
        final int pid = android.os.Process.myPid();

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> runningApps;
        if (manager == null) {
            Object[] args = {"Cannot get ActivityManager"};
            runningApps = new ArrayList<>();
        } else {
            runningApps = manager.getRunningAppProcesses();
            if (runningApps == null) {
                Object[] args1 = {"No Running processes founded"};
                runningApps = new ArrayList<>();
            }
        }

        for (ActivityManager.RunningAppProcessInfo app : runningApps) {
            if (app.pid == pid) {
                return app.processName != null && app.processName.contains("ndc_background");
            }
        }

        return false;
    }

    /**
     * Calls load on the processor only while the Exceptions field fourth is still null. It then
     * gets the CrashCatcher singleton using the CrashReporter singleton.
     */
    public static void initCrashHandling() {
        Exceptions exceptions = Exceptions.forProcessor(new ExceptionsProcessor());
        if (exceptions.fourth == null) {
            exceptions.load(exceptions.processor);
        }
        CrashCatcher.getInstance(CrashReporter.getInstance());
    }

    /**
     * Returns 0 when the package info cannot be read.
     */
    public static long getAppInstallTime(Context context) {
        long firstInstallTime = 0;

        try {
            firstInstallTime =
                context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0)
                    .firstInstallTime;
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {

        }

        return firstInstallTime;
    }

    /**
     * Returns -1 when the package info cannot be read.
     */
    public static int getTargetSdkVersion(Context context) {
        int targetSdkVersion = -1;

        try {
            targetSdkVersion =
                context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0)
                    .applicationInfo
                    .targetSdkVersion;
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {

        }

        return targetSdkVersion;
    }

    /**
     * Both conditions must hold: the class must be MultiSimMeasurement or a subtype, and the
     * device must run API 24 (N) or newer.
     */
    public static boolean isMultiSimMeasurement(Measurement measurement) {
        return MultiSimMeasurement.class.isAssignableFrom(measurement.getClass())
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * A null thread counts the same as an interrupted one, so callers can use one check for both.
     */
    public static boolean isNullOrInterrupted(@Nullable Thread th) {
        return th == null || th.isInterrupted();
    }

    /**
     * Decodes exactly three times, so input encoded up to three times comes out plain. For
     * example, "%252520" becomes "%2520", then "%20", then " ". Any text that still contains a
     * literal "%" after an earlier pass is decoded again; a pass that finds no valid escape
     * there leaves the text as it is.
     */
    public static String urlDecodeRepeatedly(@NonNull String text, @NonNull String encoding) {
        String decoded = text;
        // Each pass also turns "+" into a space. For example, "a%252B" becomes "a%2B", then "a+",
        // then "a ".
        for (int i = 0; i < 3; i++) {
            decoded = Utils.urlDecode(decoded, encoding);
        }
        return decoded;
    }

    private static String urlDecode(@NonNull String text, @NonNull String encoding) {
        try {
            return URLDecoder.decode(text, encoding);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // If the encoding is unsupported or a "%" starts no valid escape, the input is
            // returned unchanged.
            return text;
        }
    }
}
