/*
 * Adds status checks to Android's AsyncTask, and a start method that runs the task on
 * THREAD_POOL_EXECUTOR, so tasks can run in parallel.
 */
package com.dramemex.os;

public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
    public boolean hasFinished() {
        return getStatus().equals(Status.FINISHED);
    }
    
    public boolean isRunning() {
        return getStatus().equals(Status.RUNNING);
    }

    @SafeVarargs
    public final void start(Params... params) {
        executeOnExecutor(THREAD_POOL_EXECUTOR, params);
    }
}
