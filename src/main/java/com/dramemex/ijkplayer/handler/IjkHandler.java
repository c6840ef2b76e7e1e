/*
 * Base class for steps that turn a media item into a playable result. start() marks the handler
 * started and calls the subclass's onStart(), which must end in deliverResult() or deliverError().
 * deliverResult() runs the media through parseResult(), stores it in mResult, sets the ready flag
 * and notifies the listener. The URL, URI, subtitle and format-option accessors all read mResult,
 * so they return null or do nothing until a result arrives. A listener set after delivery is never
 * called, so callers must set it before start() or poll isReady().
 */
package com.dramemex.ijkplayer.handler;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;

import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.models.Vitrack;
import com.dramemex.activities.interfaces.IjkHandlerActivity;
import com.dramemex.ijkplayer.IjkFormatOptions;

import tv.danmaku.ijk.media.player.IOption;

public abstract class IjkHandler {
    public static interface Listener {
        void onHandlerReady();

        void onHandlerError();
    }

    protected FragmentActivity mActivity;
    protected Vimedia mMedia;
    /**
     * Null until a result is delivered, and reset to null again by deliverError().
     */
    protected Vimedia mResult;

    private Listener listener;
    private boolean started;
    private boolean ready;


    public IjkHandler(@NonNull FragmentActivity activity, @NonNull Vimedia media) {
        mActivity = activity;
        mMedia = media;
    }

    /**
     * Both resume flags default to true; subclasses may override them.
     */
    public boolean canResume() {
        return true;
    }

    public boolean canResumeFromStart() {
        return true;
    }

    protected abstract void onStart();

    protected abstract void onStop();

    protected void deliverError() {
        deliverResult(null);
    }

    /**
     * A null media means failure, so a later error clears any earlier result and ready flag. The
     * state is updated before the listener check, so it is kept even when no listener is set.
     */
    protected void deliverResult(@Nullable Vimedia media) {
        boolean isResultAvailable = media != null;
        mResult = isResultAvailable ? parseResult(media) : null;
        ready = isResultAvailable;

        if (listener == null) {
            return;
        }

        if (ready) {
            listener.onHandlerReady();
        } else {
            listener.onHandlerError();
        }
    }

    @NonNull
    protected Context getContext() {
        return mActivity;
    }

    public final Vimedia getResult() {
        return mResult;
    }

    /**
     * Returns the URI of the first subtitle track, or null if there is no result, no subtitles or
     * no matching track.
     */
    public Uri getSubtitleUri() {
        if (mResult == null || !mResult.hasSubtitles()) {
            return null;
        }

        Vitrack track = mResult.tracks.getFirst(Vitrack.Type.SUBTITLE);
        return track != null ? track.getUri() : null;
    }

    public String getUrl() {
        return mResult == null ? null : mResult.url;
    }

    public Uri getVideoUri() {
        return mResult == null ? null : mResult.getUri();
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isStarted() {
        return started;
    }

    @NonNull
    protected Vimedia parseResult(@NonNull Vimedia media) {
        return media;
    }

    /**
     * Does nothing before a result exists, so this should be called only after the handler is
     * ready.
     */
    public void setFormatOptions(@NonNull IOption option) {
        if (mResult != null) {
            IjkFormatOptions.set(option, mResult);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    protected void setStatusText(@StringRes int text) {
        setStatusText(mActivity.getString(text));
    }

    /**
     * The text is shown only when the activity implements IjkHandlerActivity; otherwise it is
     * silently dropped.
     */
    protected void setStatusText(@Nullable String text) {
        if (!(mActivity instanceof IjkHandlerActivity)) {
            return;
        }

        ((IjkHandlerActivity) mActivity).setStatusText(text);
    }

    /**
     * The flag is set before the hook, so isStarted() is already true while onStart() runs and
     * during any synchronous delivery.
     */
    public final void start() {
        started = true;
        onStart();
    }

    /**
     * Stopping leaves mResult and the ready flag as they were.
     */
    public final void stop() {
        started = false;
        onStop();
    }
}
