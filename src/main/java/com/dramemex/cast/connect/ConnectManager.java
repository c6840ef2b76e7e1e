/*
 * Tracks one Connect SDK device at a time. connect drops any previous device, registers this
 * manager as the listener and asks the device to connect. onDeviceReady marks the manager ready,
 * caches the media capabilities and rejoins any saved launch session. playMedia runs through
 * MediaPlayTask into playMediaNow, and successful launches are saved through ConnectSession. The
 * static activity is attached and detached by the UI and is used only for toasts and pairing
 * dialogs.
 */
package com.dramemex.cast.connect;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.device.ConnectableDeviceListener;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.WebAppLauncher;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.sessions.LaunchSession;
import com.connectsdk.service.sessions.WebAppSession;
import com.telratro.vihosts.utils.Callable;
import com.dramemex.R;
import com.dramemex.cast.connect.dialogs.PairingCodeDialog;
import com.dramemex.cast.connect.dialogs.PairingDialog;
import com.dramemex.utils.ToastUtils;

import java.util.List;

public class ConnectManager implements ConnectableDeviceListener
{
    /**
     * Static, so it is shared by every instance. It is null outside attach and detach, and then no
     * toast or dialog is shown.
     */
    @SuppressLint("StaticFieldLeak") private static FragmentActivity activity;

    private ConnectableDevice device;
    private MediaControl mediaControl;
    private MediaPlayer mediaPlayer;
    /**
     * Set only in onDeviceReady and cleared by reset. isReady also requires a device.
     */
    private boolean ready;

    public ConnectManager() {
        reset();
    }

    /**
     * Only clears the flag; detach is what drops the cached capabilities.
     */
    private void reset() {
        ready = false;
    }

    public static void attach(@NonNull FragmentActivity activity) {
        ConnectManager.activity = activity;
    }

    /**
     * Called only from onDeviceReady, so device is set. Nothing happens without a saved session or
     * a WebAppLauncher, and a successful join saves the refreshed session.
     */
    private void restoreSession() {
        LaunchSession session = ConnectSession.load();
        if (session == null) {
            return;
        }

        WebAppLauncher webAppLauncher = device.getCapability(WebAppLauncher.class);
        if (webAppLauncher != null) {
            webAppLauncher.joinWebApp(session, webAppLaunchListener);
        }
    }

    public static void detach(@NonNull FragmentActivity activity) {
        // Clears only when the same activity detaches. A newer activity attached before the old
        // one's detach stays in place.
        if (ConnectManager.activity == activity) {
            ConnectManager.activity = null;
        }
    }

    /**
     * mediaPlayer stays null until onDeviceReady, so calling this earlier throws. MediaPlayTask
     * hands that exception to Callable.call.
     */
    final void playMediaNow(@NonNull MediaInfo mediaInfo) throws Exception {
        mediaPlayer.playMedia(mediaInfo, false, mediaLaunchListener);
    }

    public void attach(ConnectableDevice device) {
        // Shares the lock with detach, so swapping devices cannot interleave with clearing them.
        // The old device's listener is removed before the new one is stored.
        synchronized (this) {
            detach();
            this.device = device;
            this.device.addListener(this);
        }
    }

    /**
     * Example: a device offering DLNA and AirPlay loses AirPlay, while an AirPlay-only device
     * keeps it. Reconnecting to the already ready device returns at once.
     */
    public void connect(@NonNull ConnectableDevice device) {
        if (isConnected(device)) {
            return;
        }

        disconnect();
        attach(device);

        if (device.getServices().size() > 1) {
            device.removeServiceWithId("AirPlay");
        }

        device.connect();
    }

    public void detach() {
        synchronized (this) {
            if (device != null) {
                device.removeListener(this);
            }

            device = null;
            mediaControl = null;
            mediaPlayer = null;
            reset();
        }
    }

    public void disconnect() {
        if (device == null) {
            return;
        }

        // The device reference is still held while disconnect is requested, and cleared
        // afterwards.
        device.disconnect();
        detach();
    }

    public ConnectableDevice getDevice() {
        return device;
    }

    public MediaControl getMediaControl() {
        return mediaControl;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public boolean hasCapability(@NonNull String capability) {
        return device != null && device.hasCapability(capability);
    }

    public boolean is(@NonNull ConnectableDevice device) {
        // Compares ids rather than identity, so a different object for the same device still
        // matches.
        return this.device != null && device.getId().equals(this.device.getId());
    }

    public boolean isConnected(@NonNull ConnectableDevice device) {
        return isReady() && is(device);
    }

    public boolean isReady() {
        return device != null && ready;
    }

    @Override
    public void onCapabilityUpdated(ConnectableDevice device, List<String> added, List<String> removed) {
    }

    @Override
    public void onConnectionFailed(ConnectableDevice device, ServiceCommandError error) {
        // Only the listener is removed. The device stays stored and ready stays false.
        device.removeListener(this);
        if (activity != null) {
            ToastUtils.makeText(activity, R.string.failed_to_connect, device.getFriendlyName()).show();
        }
    }

    @Override
    public void onDeviceDisconnected(ConnectableDevice device) {
        // The listener is removed from whichever device reports this, but state is cleared only
        // when it is the tracked one.
        device.removeListener(this);
        if (is(device)) {
            detach();
        }
    }

    @Override
    public void onDeviceReady(ConnectableDevice device) {
        // Events from devices other than the tracked one are ignored.
        if (!is(device)) {
            return;
        }

        ready = true;
        mediaControl = device.getCapability(MediaControl.class);
        mediaPlayer = device.getCapability(MediaPlayer.class);

        restoreSession();
        if (activity != null) {
            ToastUtils.makeText(activity, R.string.connected_to, device.getFriendlyName()).show();
        }
    }

    @Override
    public void onPairingRequired(ConnectableDevice device, DeviceService service, DeviceService.PairingType pairingType) {
        // Pairing needs an activity to host a dialog, so without one the request is dropped.
        if (activity == null) {
            return;
        }

        switch (pairingType) {
            case FIRST_SCREEN:
                PairingDialog.showDialog(activity);
                break;
            case PIN_CODE:
            case MIXED:
                PairingCodeDialog.showDialog(activity);
                break;
            case NONE:
            default:
                break;
        }
    }

    /**
     * Saving the launch session lets restoreSession rejoin it after a later connect. Launch errors
     * are ignored.
     */
    private final MediaPlayer.LaunchListener mediaLaunchListener = new MediaPlayer.LaunchListener() {
        @Override
        public void onError(ServiceCommandError error) {
        }

        @Override
        public void onSuccess(MediaPlayer.MediaLaunchObject object) {
            ConnectSession.save(object.launchSession);
        }
    };

    /**
     * A rejoined web app's session overwrites the stored one.
     */
    private final WebAppSession.LaunchListener webAppLaunchListener = new WebAppSession.LaunchListener() {
        @Override
        public void onError(ServiceCommandError error) {
        }

        @Override
        public void onSuccess(WebAppSession webAppSession) {
            ConnectSession.save(webAppSession.launchSession);
        }
    };

    /**
     * Returns whatever boolean Callable.call reports for the play task.
     */
    public boolean playMedia(@NonNull MediaInfo mediaInfo) {
        return Callable.call(new MediaPlayTask(this, mediaInfo));
    }
}
