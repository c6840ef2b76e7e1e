/*
 * Cast service whose content is served by a ReaderWebServer, built from this service, the given
 * address and 0, whatever the target device. BaseCastHttpService calls both factory methods; the
 * notification it gets is a CastReaderNotification, whose Stop action sends ACTION_STOP back to
 * this service.
 */
package com.dramemex.cast.services;

import android.support.annotation.NonNull;

import com.dramemex.cast.CastDevice;
import com.dramemex.cast.notifications.CastReaderNotification;
import com.dramemex.cast.notifications.bases.BaseCastNotification;
import com.dramemex.cast.services.bases.BaseCastHttpService;
import com.dramemex.httpd.servers.ReaderWebServer;
import com.dramemex.httpd.servers.interfaces.IMediaWebServer;

/**
 * Service to serve content, using the ReaderWebServer.
 *
 */

public class CastReaderService extends BaseCastHttpService {

    public CastReaderService() {
        super(CastTranscodeService.class.getSimpleName());
    }

    @Override
    @NonNull
    protected BaseCastNotification onCreateCastNotification() {
        return new CastReaderNotification(this);
    }

    @Override
    @NonNull
    protected IMediaWebServer onCreateWebServer(@NonNull String address,
                                                @NonNull CastDevice device) {

        return new ReaderWebServer(this, address, 0);
    }
}
