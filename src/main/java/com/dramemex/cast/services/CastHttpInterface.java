/*
 * Binder object handed out for a BaseCastHttpService: each ICastHttpService call arriving through
 * ICastHttpService.Stub is passed unchanged to the service, and its result goes back the same way.
 * The service is held through a WeakReference, so this binder does not keep it reachable.
 */
package com.dramemex.cast.services;

import android.os.RemoteException;

import com.telratro.vihosts.models.Vimedia;
import com.dramemex.cast.CastDevice;
import com.dramemex.cast.services.bases.BaseCastHttpService;

import java.lang.ref.WeakReference;

public class CastHttpInterface extends ICastHttpService.Stub {

    private WeakReference<BaseCastHttpService> serviceRef;

    public CastHttpInterface(BaseCastHttpService service) {
        serviceRef = new WeakReference<>(service);
    }

    /**
     * Returns null once the service has been garbage-collected; every forwarding method calls it
     * again instead of caching the result.
     */
    private BaseCastHttpService getService() {
        return serviceRef.get();
    }

    @Override
    public void close() throws RemoteException {
        getService().close();
    }

    @Override
    public String getAddress() throws RemoteException {
        return getService().getAddress();
    }

    @Override
    public int getPort() throws RemoteException {
        return getService().getPort();
    }

    @Override
    public String getUri() throws RemoteException {
        return getService().getUri();
    }

    @Override
    public boolean start(Vimedia vimedia, CastDevice device) throws RemoteException {
        return getService().start(vimedia, device);
    }

    @Override
    public void stop() throws RemoteException {
        getService().stop();
    }
}
