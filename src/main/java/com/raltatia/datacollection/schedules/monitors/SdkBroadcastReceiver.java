/*
 * Shared base for the broadcast-receiver monitors. startMonitoring and stopMonitoring guard the
 * subclass hooks startReceiving and stopReceiving with an atomic flag. onReceive refreshes the
 * SDK's shared context before passing each intent to handleIntent.
 */
package com.raltatia.datacollection.schedules.monitors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.schedules.EventMonitor;
import com.raltatia.datacollection.utils.LoggingUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The common base implementation for the monitors of the SDK that are broadcast receivers.
 */
public abstract class SdkBroadcastReceiver extends BroadcastReceiver implements EventMonitor {

    /**
     * This flag is per instance and changed with compareAndSet. Repeated starts call
     * startReceiving only once, and a stop with no start before it does nothing. For example,
     * start, start, stop, stop runs startReceiving once and stopReceiving once.
     */
    private AtomicBoolean started = new AtomicBoolean(false);

    protected abstract void startReceiving();

    protected abstract void handleIntent(Intent intent);

    protected abstract void stopReceiving();

    @Override
    public final void startMonitoring() {
        new StringBuilder("startMonitoring() called From thread: ").append(
                Thread.currentThread().getId()).append(" isMainThread [").append(
                Looper.myLooper() == Looper.getMainLooper()).append("]");
        if (started.compareAndSet(false, true)) {
            startReceiving();
        }
    }

    @Override
    public final void stopMonitoring() {
        new StringBuilder("stopMonitoring() called From thread: ").append(
                Thread.currentThread().getId()).append(" isMainThread [").append(
                Looper.myLooper() == Looper.getMainLooper()).append("]");

        if (started.compareAndSet(true, false)) {
            stopReceiving();
        }
    }

    @Override
    public void onReceive(@NonNull Context context, Intent intent) {
        new StringBuilder("onReceive() called with: context = [").append(context).append("], intent = [").append(LoggingUtils.describeIntent(intent)).append("]");
        // The application context from the delivering context is stored before the intent is
        // handled. Handlers and later registrations that read RaltaTiaNdcSdk.context therefore
        // find it set, even if no earlier code set it.
        RaltaTiaNdcSdk.context = context.getApplicationContext();
        handleIntent(intent);
    }
}
