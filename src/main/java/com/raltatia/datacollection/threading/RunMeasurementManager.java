package com.raltatia.datacollection.threading;

import android.os.Build;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RunMeasurementManager {

    /**
     * For example, 4 cores give at most 9 threads.
     */
    private static final int MAX_THREADS = Runtime.getRuntime().availableProcessors() * 2 + 1;
    private static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;
    @NonNull
    private final ThreadPoolExecutor executor;

    private RunMeasurementManager() {
        // With no core threads and a SynchronousQueue, each task needs a new thread; once all
        // MAX_THREADS are busy, submit throws RejectedExecutionException, which is swallowed and
        // the task dropped. No thread is kept alive for another task: a measurement quits its
        // thread's looper, which stays attached to the thread.
        executor = new ThreadPoolExecutor(
                0, // corePoolSize
                MAX_THREADS, // maximumPoolSize
                0L, // keepAliveTime
                KEEP_ALIVE_UNIT, // unit
                new SynchronousQueue<Runnable>(), // tasks are handed straight to a pool thread
                new MeasurementThreadFactory()); // custom thread factory
    }

    /**
     * Lazily built on first call through the holder class, which the class loader makes
     * thread-safe.
     */
    @NonNull
    public static RunMeasurementManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public final void execute(@NonNull Runnable runnable) {
        new StringBuilder("execute() called with: runnable = [").append(runnable).append("]")
                .append(" From thread: ").append(Thread.currentThread().getId())
                .append(" isMainThread [").append(Looper.myLooper() == Looper.getMainLooper()).append("]");
        // On API 18 and 19 the pool is bypassed and each runnable gets its own plain thread.
        if (Build.VERSION.SDK_INT != 18 && Build.VERSION.SDK_INT != 19) {

            try {
                new StringBuilder("[before] Pool size: ").append(executor.getPoolSize()).append(" corePoolSize: ")
                        .append(executor.getCorePoolSize()).append(" Active threads: ").append(executor.getActiveCount());
                // submit wraps the runnable, so exceptions thrown by it are kept in the discarded
                // Future and not seen here.
                executor.submit(runnable);

                new StringBuilder("[after ] Pool size: ").append(executor.getPoolSize()).append(" corePoolSize: ")
                        .append(executor.getCorePoolSize()).append(" Active threads: ").append(executor.getActiveCount());
            } catch (RejectedExecutionException e) {
            } catch (NullPointerException ex) {
            }
        } else {
            Thread thread = new Thread(runnable);
            thread.setName("MEAS_API18_THR");
            try {
                thread.start();
            } catch (IllegalThreadStateException e) {
            }
        }
    }

    /**
     * Initialization-on-demand holder: INSTANCE is created when getInstance first touches this
     * class.
     */
    private static final class InstanceHolder {
        private static final RunMeasurementManager INSTANCE = new RunMeasurementManager();
    }
}
