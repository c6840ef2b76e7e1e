/*
 * Supplies values that stay fixed for the device or install: Build data, a hashed device
 * identifier, a persisted random install id with its creation time, operator codes, collection
 * speed, and package and config ids. getInvariant selects the value for each Invariant constant.
 * Most branches fill a static cache on first use, so a value read once lasts for the life of the
 * process. The install id and the run speed are also persisted through PreferenceManager.
 * isPrimaryCollector decides, among apps found by package lookup or by a broadcast-receiver query,
 * whether this app acts as collector. Three special-cased packages rank in a fixed order; after
 * them, the smallest package name wins.
 */
package com.raltatia.datacollection.measurements.invariable;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.NetworkTypeUtils;
import com.raltatia.datacollection.utils.NetworkUtils;
import com.raltatia.datacollection.utils.PreferenceManager;
import com.raltatia.datacollection.utils.Utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Time;
import java.util.Random;

public class Installation {

    /**
     * These static caches are shared by all getInvariant calls and are filled lazily. Each one
     * stays null until its first successful read.
     */
    private static String phoneType;
    private static String imei;
    private static String simOperatorCode;
    private static String networkOperatorCode;
    private static String typeAllocationCode;
    @Nullable private static String deviceIdTime;
    @Nullable private static String hashedDeviceId;
    @Nullable private static String cachedFcmId;
    /**
     * -1 means not loaded yet; getRunSpeed then reads the stored value, which defaults to 2.
     */
    private static int runSpeed = -1;
    /**
     * One shared generator for all calls to generateRandomId.
     */
    private static final Random random = new Random();

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, and that is mapped
     * to false.
     */
    private static boolean isPackageInstalled(String packagename, @NonNull PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Each constant gives the minimum schema version for its column and the declared value type.
     * getInvariant returns each value as a String.
     */
    public enum Invariant implements DbField {
        MODEL(3000000, String.class),
        MANUFACTURER(3000000, String.class),
        DEVICE_ID(3000000, String.class),
        DEVICE_ID_TIME(3009000, String.class),
        SERIAL(3009000, String.class),
        TOS_APP_VERSION_CODE(3000000, String.class),
        PHONE_TYPE(3006000, String.class),
        TOS_NETWORK_ID(3000000, String.class),
        TOS_NETWORK_ID_SIM(3000000, String.class),
        COLLECTION_SPEED(3002000, Integer.class),
        TOS_TIME(3005000, Time.class),
        CLIENT_CODE(3006000, String.class),
        TYPE_ALLOCATION_CODE(3009000, String.class),
        PACKAGE_NAME(3023000, String.class),
        FCM_ID(3023000, String.class),
        ANDROID_TARGET_SDK(3024000, Integer.class),
        CONFIG_ID(3025000, Integer.class)
        ;

        final int minVersion;
        final Class valueClass;

        Invariant(int minVersion, Class valueClass) {
            this.valueClass = valueClass;
            this.minVersion = minVersion;
        }

        @Override
        public final String getName() {
            return name();
        }

        @Override
        public final Class getType() {
            return valueClass;
        }

        @Override
        public final int getVersion() {
            return minVersion;
        }
    }

    /**
     * Looks in three places in order: the in-memory cache, then preferences, then a new id. A new
     * id has the form "<current millis>_<8 random chars>". Once created it stays the same for the
     * install.
     */
    @NonNull
    public static String getDeviceIdTime() {
        if (deviceIdTime != null) {
            return deviceIdTime;
        }

        deviceIdTime = PreferenceManager.getPreferences()
                    .getString("DEVICE_ID_TIME", null);

        // If there is no stored id, generate a new one.
        if (deviceIdTime == null) {
            deviceIdTime = System.currentTimeMillis() + "_" + generateRandomId();
            // apply writes in the background; the static cache keeps the value consistent for this
            // process in the meantime.
            PreferenceManager.getPreferences().edit().putString("DEVICE_ID_TIME", deviceIdTime).apply();
        }

        return deviceIdTime;
    }

    /**
     * Loaded from preferences once; setRunSpeed updates both the cache and the stored value.
     */
    public static int getRunSpeed() {
        if (runSpeed == -1) {
            runSpeed = PreferenceManager.getPreferences().getInt("runSpeed", 2);
        }
        return runSpeed;
    }

    /**
     * Returns the cached IMEI if it is non-empty. When the context is missing or READ_PHONE_STATE
     * is not granted, it returns the current value, possibly null, without reading. A null or
     * empty read is tried again on the next call.
     */
    @Nullable
    private static String readImei() {
        if (!TextUtils.isEmpty(imei) ||
                RaltaTiaNdcSdk.context == null ||
                !PermissionsManager.getInstance().isPermissionGranted(Manifest.permission.READ_PHONE_STATE)) {
            return imei;
        }

        TelephonyManager telMgr = (TelephonyManager) RaltaTiaNdcSdk.context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telMgr != null) {
            imei = telMgr.getDeviceId();
        }
        return imei;
    }

    /**
     * Builds 8 characters drawn from a 62-symbol alphabet, which gives 62^8 (about 2.2e14)
     * possible ids.
     */
    private static String generateRandomId() {
        final String alphabetString = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        final int alphabetSize = alphabetString.length();
        final int stringLength = 8;

        final StringBuilder stringBuilder = new StringBuilder(stringLength);
        for (int i = 0; i < stringLength; i++) {
            final int nextChar = random.nextInt(alphabetSize);
            stringBuilder.append(alphabetString.charAt(nextChar));
        }

        return stringBuilder.toString();
    }

    /**
     * This gets the hash of a string using the first available of MD5, MD2, SHA-512 and SHA-256.
     */
    private static String hashString(@Nullable String string) {
        if (string == null) {
            return null;
        }
        // getBytes uses the platform default charset.
        final byte[] dataBytes = string.getBytes();

        try {
            MessageDigest messageDigest;
            if (isDigestAvailable("MD5")) {
                messageDigest = MessageDigest.getInstance("MD5");
            } else if (isDigestAvailable("MD2")) {
                messageDigest = MessageDigest.getInstance("MD2");
            } else if (isDigestAvailable("SHA-512")) {
                messageDigest = MessageDigest.getInstance("SHA-512");
            } else if (isDigestAvailable("SHA-256")) {
                messageDigest = MessageDigest.getInstance("SHA-256");
            }
            else {
                // Falls through to the catch below.
                throw new NoSuchAlgorithmException();
            }

            // This should never be null as we've deliberately selected the algorithm from the
            // ones that are available to the device.
            assert messageDigest != null;

            messageDigest.update(dataBytes);
            final byte[] digest = messageDigest.digest();

            // Convert the binary hash into String
            final StringBuilder stringBuilder = new StringBuilder();
            for (final byte _digest : digest) {
                // Each byte is written in hex without a leading zero: 0x0A gives "a" and 0xFF
                // gives "ff", so the output length varies.
                stringBuilder.append(Integer.toHexString(_digest & 0xFF));
            }

            return stringBuilder.toString();

        } catch (final NoSuchAlgorithmException e) {
            // When no digest is available, the input bytes are turned into a string by
            // NetworkUtils.bytesToString without hashing.
            return NetworkUtils.bytesToString(dataBytes, "");
        }
    }

    /**
     * Every constant returns in the switch; numeric values such as speed, target SDK and config id
     * are turned into strings.
     */
    public static String getInvariant(@NonNull Invariant value) {
        switch (value) {
            case MODEL:
                return Build.MODEL;
            case MANUFACTURER:
                return Build.MANUFACTURER;
            case DEVICE_ID:
                // The hash is recomputed while it is empty. If readImei gives null, hashString
                // returns null, so a later call tries again.
                if (TextUtils.isEmpty(hashedDeviceId)) {
                    hashedDeviceId = hashString(readImei());
                }
                return hashedDeviceId;
            case DEVICE_ID_TIME:
                return getDeviceIdTime();
            case SERIAL:
                return Build.SERIAL;
            case TOS_APP_VERSION_CODE:
                return "";
            case PHONE_TYPE:
                // Computed once; this needs a non-null context.
                if (phoneType == null) {
                    TelephonyManager telMgr = (TelephonyManager) RaltaTiaNdcSdk.context.getSystemService(Context.TELEPHONY_SERVICE);
                    phoneType = NetworkTypeUtils.getPhoneTypeName(telMgr.getPhoneType());
                }
                return phoneType;
            case TOS_NETWORK_ID:
                // Network and SIM codes are loaded together, so a null in either one reloads both.
                if (networkOperatorCode == null) {
                    loadNetworkOperators();
                }
                return networkOperatorCode;
            case TOS_NETWORK_ID_SIM:
                if (simOperatorCode == null) {
                    loadNetworkOperators();
                }
                return simOperatorCode;
            case COLLECTION_SPEED:
                return String.valueOf(getRunSpeed());
            case TOS_TIME:
                // Not cached: the current time is read on every call.
                return System.currentTimeMillis() + "";
            case CLIENT_CODE:
                return "MLGI";
            case TYPE_ALLOCATION_CODE:
                // The type allocation code is the first 8 characters of the IMEI. A shorter IMEI
                // is kept whole, and a null one stays null and is retried on the next call.
                if (typeAllocationCode == null) {
                    typeAllocationCode = readImei();
                    if (typeAllocationCode != null && typeAllocationCode.length() >= 8) {
                        typeAllocationCode = typeAllocationCode.substring(0, 8);
                    }
                }
                return typeAllocationCode;
            case PACKAGE_NAME:
                if (RaltaTiaNdcSdk.context != null) {
                    return RaltaTiaNdcSdk.context.getPackageName();
                } else {
                    return null;
                }
            case FCM_ID:
                // The default is "", so the cache becomes non-null after the first read. An fcmId
                // stored later in this process is not picked up.
                if (cachedFcmId == null) {
                    //noinspection ConstantConditions
                    cachedFcmId = PreferenceManager.getPreferences().getString("fcmId", "");
                }
                return cachedFcmId;
            case ANDROID_TARGET_SDK:
                return String.valueOf(Utils.getTargetSdkVersion(RaltaTiaNdcSdk.context));
            case CONFIG_ID:
                return String.valueOf(ConfigManager.getInstance().config.getMetaId());
        }
        // Reached only for a constant with no case in the switch.
        return "";
    }

    /**
     * Uses the application context. A null TelephonyManager leaves both codes null, so the next
     * request retries.
     */
    private static void loadNetworkOperators() {
        TelephonyManager telMgr = (TelephonyManager) RaltaTiaNdcSdk.context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

        if (telMgr != null) {
            networkOperatorCode = telMgr.getNetworkOperator();
            simOperatorCode = telMgr.getSimOperator();
        }
    }

    /**
     * Reads the first 13 characters of the install id as epoch millis. It returns 0 when the id is
     * shorter than that or those characters are not a number.
     */
    public static long getDeviceIdTimestamp() {
        String deviceIdTime = getDeviceIdTime();
        if (deviceIdTime.length() < 13) {
            return 0;
        }
        try {
            return Long.parseLong(deviceIdTime.substring(0, 13));
        } catch (StringIndexOutOfBoundsException|NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Returns whether a type of digest is available in the current Java implementation.
     */
    private static boolean isDigestAvailable(String digestType) {
        try {
            MessageDigest.getInstance(digestType);
            return true;
        } catch (NoSuchAlgorithmException ignored) {
            return false;
        }
    }

    /**
     * Updates the cache at once and persists the value asynchronously.
     */
    public static void setRunSpeed(int speed) {
        runSpeed = speed;
        PreferenceManager.getPreferences().edit().putInt("runSpeed", speed).apply();
    }

    @RequiresApi(api = 4)
    public static boolean isPrimaryCollector(@Nullable Context context) {
        if (context == null) {
            return false;
        }
        String ourPackageName = context.getApplicationInfo().packageName;

        if (ourPackageName.equals("com.staircase3.raltatia")) {
            // main collector always wins
            return true;
        }

        PackageManager pm = context.getPackageManager();
        String currentAppName = null;

        // Installed-package checks come first; the receiver loop below can also set these flags.
        boolean foundWiFiOnly = isPackageInstalled("com.raltatia.wifi", pm);
        boolean foundRaltaTia = isPackageInstalled("com.staircase3.raltatia", pm);
        boolean foundMeteor = isPackageInstalled("meteor.test.and.grade.internet.connection.speed", pm);

        // Finds every receiver for the IS_DATA_COLLECTOR action. This app is included only if it
        // declares such a receiver.
        for (ResolveInfo ressolveInfo : pm.queryBroadcastReceivers(new
                Intent("com.raltatia.IS_DATA_COLLECTOR", null), 0)) {

            String packageName = ressolveInfo.activityInfo.packageName;
            switch (packageName) { // special cased packages (beat all others)
                case "com.staircase3.raltatia":
                    foundRaltaTia = true;
                    break;
                case "com.raltatia.wifi":
                    foundWiFiOnly = true;
                    break;
                case "meteor.test.and.grade.internet.connection.speed":
                    foundMeteor = true;
                    break;
                default:
                    // Keeps the smallest non-special package name by compareTo. Given "b.app" then
                    // "a.app", currentAppName ends as "a.app".
                    if (currentAppName == null) {
                        currentAppName = packageName;
                    }

                    if (packageName.compareTo(currentAppName) <= 0) {
                        currentAppName = packageName;
                    }
            }
        }

        // Priority falls through in order. A higher special package that is found makes every
        // lower app return false, and each special package wins when nothing above it was found.
        if (foundRaltaTia) {
            return false;
        }
        if (ourPackageName.equals("com.raltatia.wifi")) {
            return true;
        }
        if (foundWiFiOnly) {
            return false;
        }
        if (ourPackageName.equals("meteor.test.and.grade.internet.connection.speed")) {
            return true;
        }
        if (foundMeteor) {
            return false;
        }
        // When no special package is present, this app wins only if its name is the smallest
        // found. If no other receiver answered, currentAppName stays null and the result is false.
        if (ourPackageName.equals(currentAppName)) {
            return true;
        }
        return false;
    }
}
