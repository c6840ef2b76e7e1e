package com.raltatia.datacollection.measurements.continuous;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;

/**
 * Listens to the default TelephonyManager for the given PhoneStateListener events, on the main
 * thread, while started.
 */
abstract class TelephonyMonitor implements ContinuousMonitor {
    private final int events;
    private PhoneStateListener listener;
    private boolean started;

    TelephonyMonitor(int events) {
        this.events = events;
    }

    abstract PhoneStateListener createListener(TelephonyManager manager);

    @Override
    public final synchronized void start() {
        if (started) {
            return;
        }
        final TelephonyManager manager = (TelephonyManager) RaltaTiaNdcSdk.context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return;
        }
        started = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (TelephonyMonitor.this) {
                    if (!started || listener != null) {
                        return;
                    }
                    listener = createListener(manager);
                    manager.listen(listener, events);
                }
            }
        });
    }

    @Override
    public final synchronized void stop() {
        started = false;
        if (listener == null) {
            return;
        }
        TelephonyManager manager = (TelephonyManager) RaltaTiaNdcSdk.context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            manager.listen(listener, PhoneStateListener.LISTEN_NONE);
        }
        listener = null;
    }
}
