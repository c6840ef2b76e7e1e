/*
 * Copies an Okio source into an output stream in chunks of up to 0x8000 bytes on an AsyncTask,
 * publishing the running byte total as progress after each chunk. copy wraps the stream in a sink,
 * transfer loops until the source ends or the task is cancelled, and the sink is closed either
 * way.
 */
package com.telratro.simpleupdater.os;

import android.os.AsyncTask;
import android.support.annotation.NonNull;

import java.io.IOException;
import java.io.OutputStream;

import okio.Buffer;
import okio.Okio;
import okio.Sink;
import okio.Source;

public abstract class ProgressTask<Params, Result> extends AsyncTask<Params, Long, Result> {
    /**
     * Never reset, so a second copy on the same task keeps counting from the first one's total.
     */
    private long writtenBytes = 0;

    private boolean transferChunk(@NonNull Source source,
                                  @NonNull Sink sink) throws IOException {
        Buffer buffer = new Buffer();
        long bytesRead = source.read(buffer, 0x8000);
        // A negative count marks the end of the source, and nothing is written.
        if (bytesRead < 0)
            return true;

        sink.write(buffer, bytesRead);

        writtenBytes += bytesRead;
        publishProgress(writtenBytes);

        return false;
    }

    private long transfer(@NonNull Source source, @NonNull Sink sink) throws IOException {
        boolean hasFinished;
        do {
            // Checked before each chunk, so cancelling stops between chunks and leaves a partly
            // written output.
            if (isCancelled())
                break;

            hasFinished = transferChunk(source, sink);
        } while (!hasFinished);

        return writtenBytes;
    }

    protected long copy(@NonNull Source source, @NonNull OutputStream outputStream)
            throws IOException {
        Sink sink = Okio.sink(outputStream);
        try {
            return transfer(source, sink);
        } finally {
            sink.close();
        }
    }

    public long getWrittenBytes() {
        return writtenBytes;
    }
}
