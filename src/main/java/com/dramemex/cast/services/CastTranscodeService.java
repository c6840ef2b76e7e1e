/*
 * Cast service for transcoded content whose web server depends on the target device:
 * PipeTranscodeWebServer for CHROMECAST and TranscodeWebServer for every other device. Because the
 * server is picked by device, start() stops the current one whenever the requested device differs
 * from mDevice, then hands off to BaseCastHttpService.start().
 */
package com.dramemex.cast.services;

import android.support.annotation.NonNull;

import com.telratro.vihosts.models.Vimedia;
import com.dramemex.cast.CastDevice;
import com.dramemex.cast.notifications.CastTranscodeNotification;
import com.dramemex.cast.notifications.bases.BaseCastNotification;
import com.dramemex.cast.services.bases.BaseCastHttpService;
import com.dramemex.httpd.servers.PipeTranscodeWebServer;
import com.dramemex.httpd.servers.TranscodeWebServer;
import com.dramemex.httpd.servers.interfaces.IMediaWebServer;

/**
 * Service to serve transcoded content, using the PipeTranscodeWebServer for
 * Chromecast devices and the TranscodeWebServer otherwise.
 *
 */

public class CastTranscodeService extends BaseCastHttpService {

    public CastTranscodeService() {
        super(CastTranscodeService.class.getSimpleName());
    }

    @Override
    @NonNull
    protected BaseCastNotification onCreateCastNotification() {
        return new CastTranscodeNotification(this);
    }

    @Override
    @NonNull
    protected IMediaWebServer onCreateWebServer(@NonNull String address,
                                                @NonNull CastDevice device) {
        switch (device) {
            case CHROMECAST:
                return new PipeTranscodeWebServer(this, address, 0);

            default:
                return new TranscodeWebServer(this, address, 0);
        }
    }

    @Override
    public boolean start(@NonNull Vimedia vimedia,
                         @NonNull CastDevice device) {
        // Example: a first start() for CHROMECAST leaves a PipeTranscodeWebServer running; a later
        // start() with another device sees mDevice != device and stops it first, so the pipe
        // server is not kept for that device.
        if (mDevice != device) {
            // Destroy the old WebServer, a new one will be created with
            // the updated CastDevice.

            stopWebServer();
        }

        return super.start(vimedia, device);
    }
}
