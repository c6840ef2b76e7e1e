/*
 * Streams a live transcode of the current media over HTTP. setMedia starts the converter writing
 * Matroska into the write end of a native pipe. Each request for the hashed filename then gets a
 * chunked response whose body reads from that same pipe. The pipe, converter and media are shared
 * by setMedia, stop and the converter callback, so setMedia must succeed before requests return
 * data. Any converter result stops the server and closes the pipe.
 */
package com.dramemex.httpd.servers;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.telratro.vihosts.models.Vimedia;
import fi.iki.elonen.NanoHTTPD;
import com.dramemex.httpd.servers.interfaces.IMediaWebServer;
import com.dramemex.ijkplayer.IjkConvWrapper;
import com.dramemex.ijkplayer.IjkFormatOptions;
import com.dramemex.ijkplayer.IjkUtils;
import com.dramemex.utils.Crypto;
import com.dramemex.utils.TimeUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import st.lowlevel.jni.pipe.Pipe;

public class PipeTranscodeWebServer extends IMediaWebServer implements IjkConvWrapper.IjkConvListener {
    private Pipe pipe;
    private IjkConvWrapper converter;

    public PipeTranscodeWebServer(@NonNull Context context,
                                  @NonNull String hostname, int port) {
        super(hostname, port);
        this.pipe = new Pipe();
        this.converter = new IjkConvWrapper(context);
        this.converter.setListener(this);
    }

    /**
     * Waits on the pipe via select with a 30-second limit, then sleeps another 500 ms before
     * setMedia returns.
     */
    private void waitForPipe() {
        pipe.select(30, TimeUnit.SECONDS);
        TimeUtils.sleep(500);
    }

    /**
     * Stops any running conversion and closes the pipe; setMedia calls this before starting new
     * media, so the previous conversion is halted first.
     */
    private void releaseResources() {
        if (converter != null) converter.stop();
        pipe.close();
    }

    /**
     * Media-specific format options go first; the output is then fixed to Matroska with H.264
     * ultrafast video and AAC audio, where strict -2 is the FFmpeg setting that permits its
     * experimental AAC encoder.
     */
    private void applyCodecOptions() {
        IjkFormatOptions.set(converter, mMedia);

        converter.setCodecOption("f", "matroska");
        converter.setCodecOption("c:v", "h264");
        converter.setCodecOption("preset", "ultrafast");
        converter.setCodecOption("c:a", "aac");
        converter.setCodecOption("strict", "-2");
    }

    /**
     * Returns false without converting when the media has no URI or the pipe cannot be created.
     * Otherwise the converter writes to "pipe:<fd>", FFmpeg's pipe protocol, using the pipe's
     * write descriptor.
     */
    private boolean startTranscode() {
        Uri uri = mMedia.getUri();
        if (uri == null) {
            return false;
        }
        // Create pipe file descriptors
        if (!pipe.init()) {
            return false;
        }
        // Parse the Uri and set options
        uri = IjkUtils.parseUri(uri, converter);
        applyCodecOptions();
        // Start processing data
        converter.process(uri, "pipe:" + pipe.getWriteDescriptor());
        return true;
    }

    @NonNull
    @Override
    protected NanoHTTPD.Response createResponse(@NonNull NanoHTTPD.IHTTPSession session) {
        String path = session.getUri();
        String filename = getFilename();
        // Only a path ending in the hashed filename is served; e.g. a link hashing to abc gives
        // abc.mkv, so /abc.mkv streams and /x.mkv gets not-found.
        if (pipe == null || !path.endsWith(filename)) return getNotFoundResponse();
        // The transcoded length is unknown, so the body is sent with chunked transfer.
        NanoHTTPD.Response response = new NanoHTTPD.Response(NanoHTTPD.Response.Status.OK, "video/mkv", new PipeInputStream());
        response.setChunkedTransfer(true);
        return response;
    }

    @NonNull
    @Override
    public String getFilename() {
        // Falls back to stream.mkv when hashing throws, such as when the media is not set.
        String link = "stream.mkv";
        try {
            link = Crypto.sha1(mMedia.link) + ".mkv";
        } catch (Exception e) {
            // Silence is golden
        }
        return link;
    }

    @Override
    public void onIjkConvResult(boolean success) {
        // Success and failure alike stop the server and close the pipe, because nothing more will
        // be written to it.
        stop();
    }

    @Override
    public boolean setMedia(@NonNull Vimedia video) {
        super.setMedia(video);
        // Releases the previous conversion and pipe before starting the new one.
        releaseResources();
        boolean isError = true;
        if (startTranscode()) {
            waitForPipe();
            isError = false;
        }
        if (isError) {
            stop();
            return false;
        }
        return true;
    }

    /**
     * Stops the parent server first, then the converter and pipe.
     */
    @Override
    public void stop() {
        super.stop();
        releaseResources();
    }

    /**
     * Adapts the pipe's native read call to InputStream so NanoHTTPD can pull transcoded bytes.
     */
    private class PipeInputStream extends InputStream {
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
            // Data lands at off. The long result is narrowed to int, which fits because at most
            // len bytes are requested.
            byte[] target = off == 0 ? b : new byte[len];
            long size;
            try {
                // Any exception from the native read is rethrown as an IOException without its
                // cause.
                size = pipe.read(target, len);
            } catch (Exception error) {
                throw new IOException();
            }
            // Copies only when a scratch array was used and bytes arrived; a zero or negative size
            // is returned as is.
            if (target != b && size > 0) {
                System.arraycopy(target, 0, b, off, (int) size);
            }
            return (int) size;
        }
    }
}
