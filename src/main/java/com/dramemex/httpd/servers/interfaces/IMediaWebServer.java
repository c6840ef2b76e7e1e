package com.dramemex.httpd.servers.interfaces;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.telratro.vihosts.models.Vimedia;
import com.dramemex.utils.URLUtils;

import java.io.File;
import java.util.Collections;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.SimpleWebServer;

/**
 * A web server for one media item, which a cast device fetches under getFilename. Every request
 * is answered by createResponse; NanoHTTPD's SimpleWebServer gives the error answers, and serves
 * no directory.
 */
public abstract class IMediaWebServer extends SimpleWebServer {
    protected Vimedia mMedia;

    public IMediaWebServer(String hostname, int port) {
        super(hostname, port, Collections.<File>emptyList(), true);
    }

    @NonNull
    protected abstract NanoHTTPD.Response createResponse(@NonNull NanoHTTPD.IHTTPSession session);

    /**
     * The media's own file name, so a device sees its extension.
     */
    @NonNull
    public String getFilename() {
        return Uri.encode(URLUtils.getFilename(mMedia.link));
    }

    protected NanoHTTPD.Response getInternalErrorResponse() {
        return getInternalErrorResponse("the media could not be read.");
    }

    @Override
    public NanoHTTPD.Response serve(NanoHTTPD.IHTTPSession session) {
        return createResponse(session);
    }

    /**
     * Takes the media to serve from now on; false when it can't be served.
     */
    public boolean setMedia(@NonNull Vimedia media) {
        mMedia = media;
        return true;
    }
}
