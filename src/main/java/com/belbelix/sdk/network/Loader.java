package com.belbelix.sdk.network;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs one {@link Loadable} at a time on its own thread and reports the end on the main thread. A
 * load started while another runs replaces it (the first reports canceled); after release nothing
 * is reported.
 */
public class Loader {

    public interface Loadable {
        void load() throws IOException;
    }

    public interface Callback {
        void onLoadCompleted(@NonNull Loadable loadable);

        void onLoadCanceled(@NonNull Loadable loadable);

        void onLoadError(@NonNull Loadable loadable, @NonNull IOException exception);
    }

    @NonNull
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    @NonNull
    private final ExecutorService executor;
    @Nullable
    private Loadable current;
    private boolean released;

    public Loader(@NonNull final String threadName) {
        // one thread at most, ended when idle
        executor = new ThreadPoolExecutor(0, 1, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable runnable) {
                return new Thread(runnable, threadName);
            }
        });
    }

    public void startLoading(@NonNull final Loadable loadable, @NonNull final Callback callback) {
        if (released) {
            return;
        }
        current = loadable;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                IOException error = null;
                try {
                    loadable.load();
                } catch (IOException e) {
                    error = e;
                } catch (RuntimeException e) {
                    error = new IOException(e);
                }
                final IOException loadError = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (released) {
                            return;
                        }
                        if (current != loadable) {
                            callback.onLoadCanceled(loadable);
                        } else if (loadError != null) {
                            callback.onLoadError(loadable, loadError);
                        } else {
                            callback.onLoadCompleted(loadable);
                        }
                    }
                });
            }
        });
    }

    public void release() {
        released = true;
        current = null;
        executor.shutdownNow();
    }
}
