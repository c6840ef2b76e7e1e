package com.dramemex.os;

import android.os.Handler;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class TimerTask implements Runnable {
    /**
     * Created without a looper, so the timer must be built on a thread that has one; ticks run on
     * that thread.
     */
    protected Handler mHandler = new Handler();
    protected AtomicBoolean mStarted = new AtomicBoolean(false);

    /**
     * Checks if the task is already running.
     *
     * @return The started state.
     */
    public boolean isStarted() {
        synchronized (this) {
            return mStarted.get();
        }
    }

    /**
     * This method is called on each tick.<br />
     * The returned value is the delay, in milliseconds, until the next tick while the timer is started.
     *
     * @return The next tick time, milliseconds.
     */
    protected abstract long onTick();

    /**
     * Forces the timer to immediately call the {@link #onTick()} method.
     */
    public void post() {
        synchronized (this) {
            // Dropping any pending tick first means a forced tick replaces the scheduled one
            // rather than adding a second chain of ticks.
            mHandler.removeCallbacks(this);
            mHandler.post(this);
        }
    }

    /**
     * Safely runs the thread task, generated at each tick.
     */
    public void run() {
        synchronized (this) {
            long nextTickTime = onTick();
            // The delay returned by onTick is used only while started, so calling stop from inside
            // onTick ends the chain.
            if (isStarted()) {
                mHandler.postDelayed(this, nextTickTime);
            }
        }
    }

    /**
     * Starts the timer, posting the first tick immediately.
     */
    public void start() {
        synchronized (this) {
            // Repeated starts are ignored; otherwise each call would begin another parallel chain
            // of ticks.
            if (!isStarted()) {
                mStarted.set(true);
                mHandler.post(this);
            }
        }
    }

    public void stop() {
        synchronized (this) {
            mStarted.set(false);
            // Removes a tick already queued, so no further onTick call follows once stop returns
            // on the handler's thread.
            mHandler.removeCallbacks(this);
        }
    }
}
