/*
 * Holds the lifecycle shared by media hosts. execute stores the url and referer and calls
 * getMedia, which later reports through deliverResult or deliverError. deliverResult notifies the
 * listener at most once and never after cancel. cancel sets a flag and runs onCancel, which by
 * default clears the listener through onDestroy. Hosts can also read extras set by callers and the
 * application Context.
 */
package com.telratro.vihosts.bases;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.Log;

import com.telratro.vihosts.Vihosts;
import com.telratro.vihosts.interfaces.OnMediaLoadListener;
import com.telratro.vihosts.models.HostResult;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseMediaHost {
    protected OnMediaLoadListener mListener;
    private String url;
    private String referer;
    private boolean deliveredFlag;
    private boolean cancelFlag;
    private Map<String, Object> extras = new HashMap<>();

    public final void cancel() {
        cancelFlag = true;
        onCancel();
    }

    protected final void deliverError() {
        deliverResult(new HostResult(false));
    }

    protected final void deliverError(@NonNull final Throwable throwable) {
        logThrowable(throwable);
        deliverResult(new HostResult(throwable));
    }

    protected final void deliverResult(@Nullable HostResult result) {
        // The listener is copied before onDestroy clears mListener, so the local copy is the one
        // notified.
        final OnMediaLoadListener listener = mListener;
        // A null result returns before onDestroy, so nothing is released or notified;
        // BaseWebViewHost relies on this after a cancel.
        if (result == null) return;

        onDestroy();

        // This check comes after onDestroy, so a late result from a cancelled or finished run
        // still frees resources but reaches no listener.
        if (cancelFlag || deliveredFlag) return;
        if (result.isSuccess()) {
            parseResult(result);
        }

        if (listener != null) {
            listener.onMediaLoaded(result, url, referer);
        }
        deliveredFlag = true;
    }

    @StringRes
    public int getMessage() {
        return 0;
    }

    public String getReferer() {
        return referer;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCanceled() {
        return cancelFlag;
    }

    /**
     * Returns false without loading once the host has been cancelled or has already delivered a
     * result.
     */
    public final boolean execute(@NonNull String url, @Nullable String referer) {
        if (cancelFlag || deliveredFlag) {
            return false;
        }
        this.referer = referer;
        this.url = url;

        getMedia(url, referer);
        return true;
    }

    public void setExtra(@NonNull String key, @Nullable Object extra) {
        extras.put(key, extra);
    }

    public void setOnMediaLoadListener(@Nullable OnMediaLoadListener listener) {
        mListener = listener;
    }

    protected Context getContext() {
        return Vihosts.getApplication();
    }

    @Nullable
    protected Object getExtra(@NonNull String key) {
        return extras.get(key);
    }

    protected abstract void getMedia(@NonNull String url, String referer);

    protected void logThrowable(@NonNull Throwable throwable) {
        Log.e("Vihosts", getClass().getName() + ": Exception thrown", throwable);
    }

    protected void onCancel() {
        onDestroy();
    }

    protected void onDestroy() {
        mListener = null;
    }

    protected void parseResult(@NonNull HostResult result) {
        result.getMediaList().distinct();
    }
}
