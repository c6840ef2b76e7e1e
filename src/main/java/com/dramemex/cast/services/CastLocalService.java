/*
 * Cast service for local files that plugs a CastLocalNotification and a FileWebServer into
 * BaseCastHttpService, which drives start, stop and the binder interface. The web server is built
 * from the given address and 0 alone, whatever the target device.
 */
package com.dramemex.cast.services;

import android.support.annotation.NonNull;

import com.dramemex.cast.CastDevice;
import com.dramemex.cast.notifications.CastLocalNotification;
import com.dramemex.cast.notifications.bases.BaseCastNotification;
import com.dramemex.cast.services.bases.BaseCastHttpService;
import com.dramemex.httpd.servers.FileWebServer;
import com.dramemex.httpd.servers.interfaces.IMediaWebServer;

/**
 * Service to serve local files, using the FileWebServer.
 *
 */

public class CastLocalService extends BaseCastHttpService {

    public CastLocalService() {
        super(CastLocalService.class.getSimpleName());
    }

    @Override
    @NonNull
    protected BaseCastNotification onCreateCastNotification() {
        return new CastLocalNotification(this);
    }

    @Override
    @NonNull
    protected IMediaWebServer onCreateWebServer(@NonNull String address,
                                                @NonNull CastDevice device) {

        return new FileWebServer(address, 0);
    }
}
