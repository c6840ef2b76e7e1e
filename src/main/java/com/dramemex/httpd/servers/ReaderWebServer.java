/*
 * Serves the current media as an MP4 stream by reading it through a native IjkReader. Each request
 * builds a fresh reader from the media's URI and format options. The response body then reads
 * directly from that reader in chunks. The reader is released when the stream is closed.
 */
package com.dramemex.httpd.servers;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import fi.iki.elonen.NanoHTTPD;
import com.dramemex.httpd.servers.interfaces.IMediaWebServer;
import com.dramemex.ijkplayer.IjkFormatOptions;
import com.dramemex.ijkplayer.IjkRTMP;
import com.dramemex.ijkplayer.RelinkerLibLoader;

import java.io.IOException;
import java.io.InputStream;

import tv.danmaku.ijk.media.player.IjkLibLoader;
import tv.danmaku.ijk.media.player.IjkReader;

public class ReaderWebServer extends IMediaWebServer {
    private IjkLibLoader libLoader;

    public ReaderWebServer(@NonNull Context context,
                           @NonNull String hostname, int port) {
        super(hostname, port);
        this.libLoader = new RelinkerLibLoader(context);
    }

    /**
     * Throws IllegalArgumentException when the media has no URI, which createResponse turns into
     * an internal error. Schemes starting with rtmp are rewritten through IjkRTMP before options
     * are set and the source is opened.
     */
    private void configureSource(@NonNull IjkReader reader)
            throws IllegalArgumentException {
        Uri uri = mMedia.getUri();
        if (uri == null) {
            throw new IllegalArgumentException();
        }
        String scheme = uri.getScheme();
        if (scheme != null && scheme.startsWith("rtmp")) {
            uri = IjkRTMP.parse(reader, uri);
        }
        IjkFormatOptions.set(reader, mMedia);
        reader.setDataSource(uri.toString());
    }

    @NonNull
    @Override
    protected NanoHTTPD.Response createResponse(@NonNull NanoHTTPD.IHTTPSession session) {
        // Each request gets its own reader, so requests read the source independently; any setup
        // failure yields an internal error response.
        try {
            InputStream stream = new ReaderInputStream();
            NanoHTTPD.Response response = new NanoHTTPD.Response(NanoHTTPD.Response.Status.OK, "video/mp4", stream);
            response.setChunkedTransfer(true);
            return response;
        } catch (Exception e) {
            return getInternalErrorResponse();
        }
    }

    class ReaderInputStream extends InputStream {
        private IjkReader reader;

        public ReaderInputStream() throws IllegalArgumentException {
            this.reader = new IjkReader(libLoader);
            configureSource(reader);
        }

        @Override
        public void close() throws IOException {
            // Closing is the only place the native reader is released.
            reader.release();
        }

        @Override
        public int read() throws IOException {
            // Returns the byte value from read(byte[]), or -1 when nothing was read.
            byte[] b = new byte[1];
            int n = read(b);
            return n > 0 ? b[0] & 0xFF : -1;
        }

        @Override
        public int read(@NonNull byte[] b) throws IOException {
            return read(b, 0, b.length);
        }

        @Override
        public int read(@NonNull byte[] b, int off, int len) throws IOException {
            try {
                // reader.read fills from index 0, so a zero offset reads straight into the
                // caller's array and any other offset goes through a copy.
                if (off == 0) {
                    return reader.read(b, len);
                }
                byte[] tmp = new byte[len];
                int n = reader.read(tmp, len);
                if (n > 0) {
                    System.arraycopy(tmp, 0, b, off, n);
                }
                return n;
            } catch (Exception error) {
                // Native read failures surface as an IOException without a cause.
                throw new IOException();
            }
        }
    }
}
