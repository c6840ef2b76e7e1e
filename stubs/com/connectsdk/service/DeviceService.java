/*
 * Stand-in for Connect SDK's DeviceService (com.connectsdk:connect-sdk-android): one way of
 * talking to a device (DLNA, AirPlay, webOS TV, ...), named by its service id, with the
 * capabilities it offers. A service offering MediaPlayer, MediaControl or WebAppLauncher
 * implements that interface. There is no network here: connecting succeeds at once, unless the
 * service asks for pairing, which a pairing key completes.
 */
package com.connectsdk.service;

import java.util.Arrays;
import java.util.List;

public class DeviceService {
    public enum PairingType {
        NONE, FIRST_SCREEN, PIN_CODE, MIXED
    }

    private final String serviceId;
    private final List<String> capabilities;
    private PairingType pairingType = PairingType.NONE;
    private boolean connected;

    public DeviceService(String serviceId, String... capabilities) {
        this.serviceId = serviceId;
        this.capabilities = Arrays.asList(capabilities);
    }

    public String getServiceName() {
        return serviceId;
    }

    /**
     * "Interface.Any" matches any capability of that interface.
     */
    public boolean hasCapability(String capability) {
        if (capability.endsWith(".Any")) {
            String prefix = capability.substring(0, capability.length() - "Any".length());
            for (String own : capabilities) {
                if (own.startsWith(prefix)) {
                    return true;
                }
            }
            return false;
        }
        return capabilities.contains(capability);
    }

    public PairingType getPairingType() {
        return pairingType;
    }

    public void setPairingType(PairingType pairingType) {
        this.pairingType = pairingType;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Stays unconnected while pairing is needed.
     */
    public void connect() {
        if (pairingType == PairingType.NONE) {
            connected = true;
        }
    }

    public void disconnect() {
        connected = false;
    }

    public void sendPairingKey(String pairingKey) {
        connected = true;
    }

    public void cancelPairing() {
    }
}
