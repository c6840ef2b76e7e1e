/*
 * Stand-in for Connect SDK's DiscoveryManager (com.connectsdk:connect-sdk-android): the one
 * object that searches the local network for TV and media devices. There are none to find on this
 * machine, so starting discovery reports no device; the filters, pairing level and listeners are
 * kept as set.
 */
package com.connectsdk.discovery;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DiscoveryManager {
    public enum PairingLevel {
        OFF, ON
    }

    private static DiscoveryManager instance;

    private final List<DiscoveryManagerListener> listeners = new CopyOnWriteArrayList<>();
    private volatile List<CapabilityFilter> capabilityFilters = Collections.emptyList();
    private volatile PairingLevel pairingLevel = PairingLevel.OFF;
    private volatile boolean running;

    private DiscoveryManager() {
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new DiscoveryManager();
        }
    }

    public static synchronized DiscoveryManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Call DiscoveryManager.init(Context) first");
        }
        return instance;
    }

    public void setCapabilityFilters(CapabilityFilter... capabilityFilters) {
        this.capabilityFilters = Arrays.asList(capabilityFilters);
    }

    public List<CapabilityFilter> getCapabilityFilters() {
        return capabilityFilters;
    }

    public void setPairingLevel(PairingLevel pairingLevel) {
        this.pairingLevel = pairingLevel;
    }

    public PairingLevel getPairingLevel() {
        return pairingLevel;
    }

    public void addListener(DiscoveryManagerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DiscoveryManagerListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
