/*
 * Serves one local file, the one named by the current media's link, for every request. It answers
 * not-found when that file is missing or when serveFile returns null, and otherwise returns the
 * parent's file response.
 */
package com.dramemex.httpd.servers;

import android.support.annotation.NonNull;

import fi.iki.elonen.NanoHTTPD;
import com.dramemex.httpd.servers.interfaces.IFileWebServer;

import java.io.File;
import java.util.Map;

public class FileWebServer extends IFileWebServer {
    public FileWebServer(String hostname, int port) {
        super(hostname, port);
    }

    @NonNull
    @Override
    protected NanoHTTPD.Response createResponse(@NonNull NanoHTTPD.IHTTPSession session) {
        Map<String, String> headers = session.getHeaders();
        // The request URI is never read, so every path on this server maps to the same file.
        String path = mMedia.link;
        String mimeType = getMimeTypeForFile(path);
        File file = new File(path);
        if (!file.exists()) {
            return getNotFoundResponse();
        }
        NanoHTTPD.Response response = serveFile(headers, file, mimeType);
        if (response == null) {
            return getNotFoundResponse();
        }
        return response;
    }
}
