/*
 * Wraps a DiscoveryManager so discovery starts and stops off the calling thread. start and stop
 * schedule task objects on the RxJava io scheduler. Those tasks call the package-private Now
 * methods, which lock on the wrapper. Listener changes run directly on the caller's thread. With a
 * null manager every operation does nothing.
 */
package com.dramemex.cast.connect;

import android.content.Context;
import android.support.annotation.NonNull;

import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.discovery.DiscoveryManagerListener;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

public class DiscoveryManagerWrapper
{
    private DiscoveryManager discoveryManager;

    public DiscoveryManagerWrapper(@NonNull Context context) {
        // Goes through ConnectSDK.initialize, so wrappers built from a context share the
        // process-wide manager.
        this(ConnectSDK.initialize(context));
    }

    public DiscoveryManagerWrapper(@NonNull DiscoveryManager discoveryManager) {
        this.discoveryManager = discoveryManager;
    }

    private boolean startDiscovery() {
        // Locks on the wrapper like stopDiscovery, so a start and a stop never run at the same
        // time.
        synchronized (this) {
            if (discoveryManager != null) {
                discoveryManager.start();
                return true;
            }
        }

        return false;
    }

    private synchronized boolean stopDiscovery() {
        if (discoveryManager == null) {
            return false;
        }

        discoveryManager.stop();
        return true;
    }

    /**
     * Package-private hook for DiscoveryStartTask; returns false when there is no manager.
     */
    final boolean startDiscoveryNow() {
        return startDiscovery();
    }

    public void addListener(@NonNull DiscoveryManagerListener listener) {
        if (discoveryManager != null) {
            discoveryManager.addListener(listener);
        }
    }

    final boolean stopDiscoveryNow() {
        return stopDiscovery();
    }

    public DiscoveryManager getInstance() {
        return discoveryManager;
    }

    public void removeListener(@NonNull DiscoveryManagerListener listener) {
        if (discoveryManager != null) {
            discoveryManager.removeListener(listener);
        }
    }

    public void start() {
        // Returns at once and Completable drops the task's boolean. Successive start and stop
        // calls may run on different io threads, so their order is not fixed; the lock only keeps
        // them apart.
        Completable.fromCallable(new DiscoveryStartTask(this))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    public void stop() {
        Completable.fromCallable(new DiscoveryStopTask(this))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }
}
