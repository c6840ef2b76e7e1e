/*
 * Finds the device's IP address and checks connectivity. getActiveIpAddress prefers the Wi-Fi
 * address and otherwise scans the network interfaces. The connectivity checks read the active
 * NetworkInfo. When ACCESS_NETWORK_STATE or ACCESS_WIFI_STATE is denied, the methods return null,
 * or false for isAvailable, before touching the system service.
 */
package com.dramemex.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Patterns;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;

import io.reactivex.Single;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class NetworkUtils {
    public static String getActiveIpAddress(@NonNull Context context) {
        String ipAddress = getWifiIpAddress(context);
        // A null or empty result triggers the interface scan. This happens when Wi-Fi permission
        // is denied, there is no connection info, or the address is 0.
        if (TextUtils.isEmpty(ipAddress)) {
            return getIpAddress();
        }

        return ipAddress;
    }

    public static String getIpAddress() {
        // Each interface's address Enumeration becomes a List, and the lists are flattened into
        // one stream of InetAddress values in interface order.
        Stream<NetworkInterface> stream = Stream.of(getNetworkInterfaces());
        Stream<Enumeration<InetAddress>> streamNetworkInterfacesAddresses = stream.map(NetworkInterfaceAddressesFunction.instance);
        Stream<List<InetAddress>> streamNetworkAddresses = streamNetworkInterfacesAddresses.map(EnumerationListFunction.instance);
        Stream<InetAddress> streamAddresses = streamNetworkAddresses.flatMap(ListStreamFunction.instance);

        // Each address is filtered, turned into an upper-cased host string and filtered again. The
        // first survivor is returned, and an empty stream gives null.
        Optional<String> optional = streamAddresses.filterNot(LoopbackAddressPredicate.instance)
                .map(HostAddressFunction.instance)
                .map(UpperCaseFunction.instance)
                .filter(IPv4AddressPredicate.instance)
                .findFirst();
        return optional.orElse(null);
    }

    @SuppressLint({"MissingPermission"})
    public static NetworkInfo getNetworkInfo(@NonNull Context context) {
        String permission = Manifest.permission.ACCESS_NETWORK_STATE;
        boolean denied = context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_DENIED;
        if (denied) {
            return null;
        }

        ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        // getActiveNetworkInfo itself returns null when no network is active, so callers must
        // check for null even when permission is granted.
        return connectivityManager.getActiveNetworkInfo();
    }

    @NonNull
    public static List<NetworkInterface> getNetworkInterfaces() {
        // Any error while listing the interfaces becomes an empty list, so the result is never
        // null. blockingGet runs the lookup on the calling thread.
        Single<List<NetworkInterface>> single = Single.fromCallable(NetworkInterfacesCallable.instance)
                .map(RxEnumerationListFunction.instance)
                .onErrorReturnItem(new ArrayList<>());
        return single.blockingGet();
    }

    @SuppressLint({"MissingPermission"})
    public static String getWifiIpAddress(@NonNull Context context) {
        String permission = Manifest.permission.ACCESS_WIFI_STATE;
        boolean denied = context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_DENIED;
        if (denied) {
            return null;
        }

        WifiManager wifiManager = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE));

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            return null;
        }

        int ipAddress = wifiInfo.getIpAddress();
        // 0 means no IPv4 address is assigned. formatIpAddress reads the int in little-endian byte
        // order, so 0x0100A8C0 becomes 192.168.0.1.
        if (ipAddress == 0) {
            return null;
        }

        return Formatter.formatIpAddress(ipAddress);
    }

    public static boolean isAvailable(@NonNull Context context) {
        // -1 means any connected network, whatever its type.
        int type = -1;
        return isAvailable(context, type);
    }

    public static boolean isAvailable(@NonNull Context context, int type) {
        NetworkInfo networkInfo = getNetworkInfo(context);
        if (networkInfo == null) {
            return false;
        }

        if (!networkInfo.isConnected()) {
            return false;
        }

        // A negative type skips the type comparison. Otherwise the active network's type must
        // equal it, as with TYPE_MOBILE in isMobileConnection.
        if (type < 0) {
            return true;
        }

        int networkType = networkInfo.getType();
        return networkType == type;
    }

    public static boolean isIPv4Address(@NonNull String value) {
        return Patterns.IP_ADDRESS.matcher(value).matches();
    }

    public static boolean isMobileConnection(@NonNull Context context) {
        int type = ConnectivityManager.TYPE_MOBILE;
        return isAvailable(context, type);
    }
}
