package com.dramemex.httpd.servers.interfaces;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dramemex.cast.utils.ContentType;

import java.io.File;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.SimpleWebServer;

/**
 * A media web server that answers with files: whole, or the byte range a request asks for.
 */
public abstract class IFileWebServer extends IMediaWebServer {
    /**
     * SimpleWebServer's own file answer (ranges, ETag), which NanoHTTPD 2.1.1 keeps package-private.
     */
    private static final java.lang.reflect.Method SERVE_FILE = findServeFile();

    public IFileWebServer(String hostname, int port) {
        super(hostname, port);
    }

    private static java.lang.reflect.Method findServeFile() {
        try {
            java.lang.reflect.Method method = SimpleWebServer.class.getDeclaredMethod("serveFile",
                    String.class, Map.class, File.class, String.class);
            method.setAccessible(true);
            return method;
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    @NonNull
    protected String getMimeTypeForFile(@NonNull String path) {
        return ContentType.guessContentType(path);
    }

    @Nullable
    protected NanoHTTPD.Response serveFile(@NonNull Map<String, String> headers, @NonNull File file) {
        return serveFile(headers, file, getMimeTypeForFile(file.getPath()));
    }

    /**
     * Null when the file can't be answered.
     */
    @Nullable
    protected NanoHTTPD.Response serveFile(@NonNull Map<String, String> headers, @NonNull File file,
                                           @NonNull String mimeType) {
        try {
            return (NanoHTTPD.Response) SERVE_FILE.invoke(this, file.getPath(), headers, file, mimeType);
        } catch (Exception e) {
            return null;
        }
    }
}
