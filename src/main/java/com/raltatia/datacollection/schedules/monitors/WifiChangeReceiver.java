package com.raltatia.datacollection.schedules.monitors;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.schedules.EventMonitor;
import com.raltatia.datacollection.schedules.HasManifestReceiver;

/**
 * The one receiver of wifi state and connection changes, shared by the wifi on, off, connected
 * and disconnected monitors: it hands each change to the monitor of its event.
 */
public class WifiChangeReceiver extends SdkBroadcastReceiver implements EventMonitor, HasManifestReceiver {

    public WifiChangeReceiver() {
    }

    public static WifiChangeReceiver getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    protected final void startReceiving() {
        IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        RaltaTiaNdcSdk.context.registerReceiver(getInstance(), filter);
    }

    @Override
    protected final void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            if (state == WifiManager.WIFI_STATE_ENABLED) {
                WifiOnReceiver.notifyWifiOn();
            } else if (state == WifiManager.WIFI_STATE_DISABLED) {
                WifiOffReceiver.notifyWifiOff();
            }
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (info == null) {
                return;
            }
            if (info.isConnected()) {
                WifiConnectedReceiver.getInstance().handleIntent(intent);
            } else if (info.getState() == NetworkInfo.State.DISCONNECTED) {
                WifiDisconnectedReceiver.notifyWifiDisconnected();
            }
        }
    }

    @Override
    protected final void stopReceiving() {
        RaltaTiaNdcSdk.context.unregisterReceiver(getInstance());
    }

    private static final class SingletonHolder {
        private static final WifiChangeReceiver instance = new WifiChangeReceiver();
    }
}
