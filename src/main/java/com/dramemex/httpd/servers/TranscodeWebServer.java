/*
 * Transcodes the current media into an HLS playlist and segments inside a temporary directory,
 * then serves files from that directory. setMedia clears old output and starts the converter
 * writing the playlist named by getFilename. It then blocks until a file observer sees the
 * playlist written after at least two segments, or 60 seconds pass. Requests are resolved against
 * the output directory and refused if they escape it. A failed conversion stops the server and
 * deletes the output.
 */
package com.dramemex.httpd.servers;

import android.content.Context;
import android.net.Uri;
import android.os.FileObserver;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.telratro.vihosts.models.Vimedia;
import fi.iki.elonen.NanoHTTPD;
import com.dramemex.httpd.servers.interfaces.IFileWebServer;
import com.dramemex.ijkplayer.IjkConvWrapper;
import com.dramemex.ijkplayer.IjkFormatOptions;
import com.dramemex.ijkplayer.IjkUtils;
import com.dramemex.utils.Crypto;
import com.dramemex.utils.DirUtils;
import com.dramemex.utils.FixedFileObserver;
import com.dramemex.utils.TempUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class TranscodeWebServer extends IFileWebServer implements IjkConvWrapper.IjkConvListener {
    private File outputDir;
    private IjkConvWrapper converter;
    private TranscodeWatcher watcher;

    public TranscodeWebServer(@NonNull Context context,
                              @NonNull String hostname, int port) {
        super(hostname, port);
        this.converter = new IjkConvWrapper(context);
        this.converter.setListener(this);
        this.outputDir = TempUtils.getDirectory(context, "transcoder");
    }

    /**
     * Returns at once if the playlist already exists; otherwise a new watcher on the output
     * directory waits up to 60 seconds for it.
     */
    private boolean prepareStream() {
        String outputDirPath = outputDir.getPath();
        File file = new File(outputDir, getFilename());
        if (file.exists()) {
            return true;
        }
        // Prepare observer
        watcher = new TranscodeWatcher(outputDirPath);
        // Wait for playlist
        return watcher.waitForPlaylist(60);
    }

    /**
     * Stops the converter and cancels any pending playlist wait so that waiter unblocks. Then it
     * deletes the output through DirUtils.
     */
    private void releaseResources() {
        if (converter != null) converter.stop();
        if (watcher != null) {
            watcher.cancel();
            watcher = null;
        }
        DirUtils.delete(outputDir, false);
    }

    /**
     * After media-specific options, the output is HLS with 2-second segments and a 5-entry
     * playlist whose dropped segments are deleted. Video is H.264 ultrafast, converted to Annex B
     * as MPEG-TS segments need, with AAC audio under strict -2.
     */
    private void applyCodecOptions() {
        IjkFormatOptions.set(converter, mMedia);

        converter.setCodecOption("hls_time", "2");
        converter.setCodecOption("hls_list_size", "5");
        converter.setCodecOption("hls_flags", "delete_segments");
        converter.setCodecOption("c:v", "h264");
        converter.setCodecOption("preset", "ultrafast");
        converter.setCodecOption("bsf:v", "h264_mp4toannexb");
        converter.setCodecOption("c:a", "aac");
        converter.setCodecOption("strict", "-2");
    }

    /**
     * Returns false only when the media has no URI; otherwise the converter writes the playlist to
     * outputDir/<hash>.m3u8.
     */
    private boolean startTranscode() {
        Uri uri = mMedia.getUri();
        if (uri == null) {
            return false;
        }
        File file = new File(outputDir, getFilename());
        // Parse the Uri and set options
        uri = IjkUtils.parseUri(uri, converter);
        applyCodecOptions();
        // Start execution
        converter.process(uri, file);
        return true;
    }

    // Rejects request paths that resolve outside the output directory
    private boolean isInOutputDir(@NonNull File file) {
        try {
            // The trailing separator keeps a sibling such as transcoder2 from matching the
            // transcoder prefix; a request like /../x resolves outside and is refused.
            String dirPath = outputDir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

    @NonNull
    @Override
    protected NanoHTTPD.Response createResponse(@NonNull NanoHTTPD.IHTTPSession session) {
        Map<String, String> headers = session.getHeaders();
        String path = session.getUri();
        // The request path is appended to the output directory, so /abc.m3u8 maps to
        // outputDir/abc.m3u8.
        File file = new File(outputDir, path);
        if (!isInOutputDir(file) || !file.exists()) {
            return getNotFoundResponse();
        }
        NanoHTTPD.Response response = serveFile(headers, file);
        if (response == null) {
            return getNotFoundResponse();
        }
        // Lets pages from any origin fetch the playlist and segments.
        response.addHeader("Access-Control-Allow-Origin", "*");
        return response;
    }

    @NonNull
    @Override
    public String getFilename() {
        // Falls back to stream.m3u8 when hashing throws.
        String link = "stream.m3u8";
        try {
            link = Crypto.sha1(mMedia.link) + ".m3u8";
        } catch (Exception e) {
            // Silence is golden
        }
        return link;
    }

    @Override
    public void onIjkConvResult(boolean success) {
        // Only a failed conversion stops the server; after success the written files remain
        // servable.
        if (!success) stop();
    }

    @Override
    public boolean setMedia(@NonNull Vimedia video) {
        super.setMedia(video);
        releaseResources();
        // The converter must start before the wait, since the watcher reacts only to files written
        // into the directory; short-circuiting skips the wait when there is no URI.
        if (startTranscode() && prepareStream()) {
            return true;
        }
        stop();
        return false;
    }

    @Override
    public void stop() {
        super.stop();
        releaseResources();
    }

    /**
     * Watches the output directory for finished writes and renames, releasing the latch when the
     * playlist appears after at least two .ts files.
     */
    private class TranscodeWatcher extends FixedFileObserver {
        private boolean cancelled = false;
        /**
         * Starts at zero for each watcher, and prepareStream creates a new one per media.
         */
        private int segmentCount = 0;
        private CountDownLatch latch = new CountDownLatch(1);

        public TranscodeWatcher(@NonNull String path) {
            super(path, FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO);
        }

        /**
         * Counting down wakes a blocked waitForPlaylist at once, and the flag makes it report
         * failure.
         */
        public void cancel() {
            cancelled = true;
            latch.countDown();
        }

        /**
         * Returns true only if the latch was released by a playlist event, not by cancel, within
         * timeout seconds. Success adds a 500 ms pause, and an interrupt returns false.
         */
        public boolean waitForPlaylist(int timeout) {
            cancelled = false;
            startWatching();
            boolean hasPlaylist;
            try {
                hasPlaylist = latch.await(timeout, TimeUnit.SECONDS);
                if (cancelled) {
                    hasPlaylist = false;
                }
                if (hasPlaylist) {
                    Thread.sleep(500);
                }
            } catch (Exception error) {
                hasPlaylist = false;
            }
            stopWatching();
            return hasPlaylist;
        }

        @Override
        public void onEvent(int event, String path) {
            // Events without a file name are ignored.
            if (TextUtils.isEmpty(path)) {
                return;
            }
            if (path.endsWith(".ts")) {
                segmentCount++;
                return;
            }
            // A playlist event before two segments is ignored; e.g. after one .ts and one playlist
            // write, waiting continues.
            if (path.endsWith(".m3u8") && segmentCount >= 2) {
                latch.countDown();
                stopWatching();
            }
        }
    }
}
