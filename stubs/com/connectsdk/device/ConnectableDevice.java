/*
 * Stand-in for Connect SDK's ConnectableDevice (com.connectsdk:connect-sdk-android): a device on
 * the network with its services. Discovery finds none on this machine; a device made here with
 * its services behaves as the API says: connect connects each service in turn (asking for pairing
 * where a service needs it) and reports ready once all are connected; disconnect reports it.
 * Listeners are called on the caller's thread.
 */
package com.connectsdk.device;

import android.support.annotation.Nullable;

import com.connectsdk.service.DeviceService;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConnectableDevice {
    private final String id;
    private final String friendlyName;
    private final String modelName;
    private final Map<String, DeviceService> services = new ConcurrentHashMap<>();
    private final List<ConnectableDeviceListener> listeners = new CopyOnWriteArrayList<>();

    public ConnectableDevice(String id, String friendlyName, String modelName) {
        this.id = id;
        this.friendlyName = friendlyName;
        this.modelName = modelName;
    }

    public String getId() {
        return id;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    @Nullable
    public String getModelName() {
        return modelName;
    }

    public void addService(DeviceService service) {
        services.put(service.getServiceName(), service);
    }

    public Collection<DeviceService> getServices() {
        return services.values();
    }

    @Nullable
    public DeviceService getServiceByName(String serviceName) {
        return services.get(serviceName);
    }

    public void removeServiceWithId(String serviceId) {
        DeviceService service = services.remove(serviceId);
        if (service != null) {
            service.disconnect();
        }
    }

    public boolean hasCapability(String capability) {
        for (DeviceService service : services.values()) {
            if (service.hasCapability(capability)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first service that offers the capability interface, or null.
     */
    @Nullable
    public <T> T getCapability(Class<T> controllerClass) {
        for (DeviceService service : services.values()) {
            if (controllerClass.isInstance(service)) {
                return controllerClass.cast(service);
            }
        }
        return null;
    }

    public void addListener(ConnectableDeviceListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ConnectableDeviceListener listener) {
        listeners.remove(listener);
    }

    public boolean isConnected() {
        for (DeviceService service : services.values()) {
            if (!service.isConnected()) {
                return false;
            }
        }
        return true;
    }

    public void connect() {
        for (DeviceService service : services.values()) {
            if (service.isConnected()) {
                continue;
            }
            service.connect();
            if (!service.isConnected()) {
                for (ConnectableDeviceListener listener : listeners) {
                    listener.onPairingRequired(this, service, service.getPairingType());
                }
                return;
            }
        }
        for (ConnectableDeviceListener listener : listeners) {
            listener.onDeviceReady(this);
        }
    }

    public void disconnect() {
        for (DeviceService service : services.values()) {
            service.disconnect();
        }
        for (ConnectableDeviceListener listener : listeners) {
            listener.onDeviceDisconnected(this);
        }
    }

    /**
     * Completes the pairing a service asked for, then goes on connecting the rest.
     */
    public void sendPairingKey(String pairingKey) {
        for (DeviceService service : services.values()) {
            if (!service.isConnected() && service.getPairingType() != DeviceService.PairingType.NONE) {
                service.sendPairingKey(pairingKey);
                connect();
                return;
            }
        }
    }

    public void cancelPairing() {
        for (DeviceService service : services.values()) {
            service.cancelPairing();
        }
    }
}
