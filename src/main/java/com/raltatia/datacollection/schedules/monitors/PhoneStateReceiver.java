package com.raltatia.datacollection.schedules.monitors;

import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.schedules.EventMonitor;
import com.raltatia.datacollection.schedules.HasManifestReceiver;

/**
 * The one receiver of phone state changes, shared by the call started and call ended monitors:
 * off-hook starts a call, idle after a call ends it.
 */
public class PhoneStateReceiver extends SdkBroadcastReceiver implements EventMonitor, HasManifestReceiver {
    private static volatile boolean inCall;

    public PhoneStateReceiver() {
    }

    public static PhoneStateReceiver getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    protected final void startReceiving() {
        RaltaTiaNdcSdk.context.registerReceiver(getInstance(), new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
    }

    @Override
    protected final void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state) && !inCall) {
            inCall = true;
            PhoneCallStartedReceiver.getInstance().handleIntent(intent);
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state) && inCall) {
            inCall = false;
            PhoneCallEndedReceiver.getInstance().handleIntent(intent);
        }
    }

    @Override
    protected final void stopReceiving() {
        RaltaTiaNdcSdk.context.unregisterReceiver(getInstance());
    }

    private static final class SingletonHolder {
        private static final PhoneStateReceiver instance = new PhoneStateReceiver();
    }
}
