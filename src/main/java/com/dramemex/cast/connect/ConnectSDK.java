/*
 * Static entry point to Connect SDK. It holds one ConnectManager for the whole process and a
 * DiscoveryManager that initialize creates lazily, once. Discovery is limited by a capability
 * filter covering video play, audio play and media control, with pairing switched on. Other
 * members pass straight through to the manager or open the picker and controller screens.
 */
package com.dramemex.cast.connect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.CapabilityFilter;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.dramemex.activities.ConnectActivity;
import com.dramemex.cast.connect.dialogs.ConnectPickerDialog;

@SuppressLint("StaticFieldLeak")
public class ConnectSDK
{
    private static final CapabilityFilter capabilityFilter = new CapabilityFilter(
            MediaPlayer.Play_Video,
            MediaPlayer.Play_Audio,
            MediaControl.Any
    );

    /**
     * Created when the class loads, and shared by every caller.
     */
    private static ConnectManager connectManager = new ConnectManager();
    private static DiscoveryManager discoveryManager;

    @NonNull
    private static DiscoveryManager createDiscoveryManager(@NonNull Context context) {
        // Uses the application context, so the library does not keep whatever context the caller
        // passed, such as an activity.
        DiscoveryManager.init(context.getApplicationContext());

        DiscoveryManager discoveryManager = DiscoveryManager.getInstance();
        discoveryManager.setCapabilityFilters(capabilityFilter);
        // Pairing ON is what lets ConnectManager.onPairingRequired receive pairing requests to
        // show its dialogs.
        discoveryManager.setPairingLevel(DiscoveryManager.PairingLevel.ON);

        return discoveryManager;
    }

    @NonNull
    public static ConnectManager getConnectManager() {
        return connectManager;
    }

    @NonNull
    public static Intent getControllerIntent(@NonNull Context context) {
        return new Intent(context, ConnectActivity.class);
    }

    public static ConnectableDevice getDevice() {
        return connectManager.getDevice();
    }

    /**
     * Null until initialize has run.
     */
    public static DiscoveryManager getDiscoveryManager() {
        return discoveryManager;
    }

    /**
     * Only the first call creates the manager, and later contexts are ignored. The null check is
     * not synchronized.
     */
    @NonNull
    public static DiscoveryManager initialize(@NonNull Context context) {
        if (discoveryManager == null) {
            discoveryManager = createDiscoveryManager(context);
        }

        return discoveryManager;
    }

    /**
     * True only once the device has reported ready, not merely chosen.
     */
    public static boolean isConnected() {
        return connectManager.isReady();
    }

    public static boolean playMedia(@NonNull MediaInfo mediaInfo) {
        return connectManager.playMedia(mediaInfo);
    }

    public static void showDevicePicker(@NonNull FragmentActivity activity) {
        ConnectPickerDialog.showDialog(activity);
    }
}
