package com.dramemex.cast.connect.listeners;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.discovery.DiscoveryManagerListener;
import com.connectsdk.service.command.ServiceCommandError;

/**
 * No-op adapter: subclasses override only the discovery events they care about.
 */
public class DiscoveryManagerListenerImpl implements DiscoveryManagerListener
{
    @Override
    public void onDeviceAdded(DiscoveryManager manager, ConnectableDevice device) {
    }

    @Override
    public void onDeviceRemoved(DiscoveryManager manager, ConnectableDevice device) {
    }

    @Override
    public void onDeviceUpdated(DiscoveryManager manager, ConnectableDevice device) {
    }

    @Override
    public void onDiscoveryFailed(DiscoveryManager manager, ServiceCommandError error) {
    }

    /**
     * Hands every discovery event to the wrapped listener on the main thread: directly when it
     * already arrives there, otherwise posted in arrival order.
     */
    public static class Main implements DiscoveryManagerListener
    {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final DiscoveryManagerListener listener;

        public Main(@NonNull DiscoveryManagerListener listener) {
            this.listener = listener;
        }

        private void runOnMain(@NonNull Runnable runnable) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else {
                handler.post(runnable);
            }
        }

        @Override
        public void onDeviceAdded(final DiscoveryManager manager, final ConnectableDevice device) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    listener.onDeviceAdded(manager, device);
                }
            });
        }

        @Override
        public void onDeviceRemoved(final DiscoveryManager manager, final ConnectableDevice device) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    listener.onDeviceRemoved(manager, device);
                }
            });
        }

        @Override
        public void onDeviceUpdated(final DiscoveryManager manager, final ConnectableDevice device) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    listener.onDeviceUpdated(manager, device);
                }
            });
        }

        @Override
        public void onDiscoveryFailed(final DiscoveryManager manager, final ServiceCommandError error) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    listener.onDiscoveryFailed(manager, error);
                }
            });
        }
    }
}
