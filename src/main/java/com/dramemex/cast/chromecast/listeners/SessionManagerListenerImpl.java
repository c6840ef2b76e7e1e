/*
 * Gives all nine SessionManagerListener callbacks an empty body. A subclass then overrides only
 * the session events it needs.
 */
package com.dramemex.cast.chromecast.listeners;

import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManagerListener;

/**
 * T fixes the session type, for example CastSession, so overrides receive it without casting.
 */
public class SessionManagerListenerImpl<T extends Session> implements SessionManagerListener<T>
{
    @Override
    public void onSessionEnded(T session, int error) {
    }

    @Override
    public void onSessionEnding(T session) {
    }

    @Override
    public void onSessionResumeFailed(T session, int i) {
    }

    @Override
    public void onSessionResumed(T session, boolean b) {
    }

    @Override
    public void onSessionResuming(T session, String s) {
    }

    @Override
    public void onSessionStartFailed(T session, int i) {
    }

    @Override
    public void onSessionStarted(T session, String s) {
    }

    @Override
    public void onSessionStarting(T session) {
    }

    @Override
    public void onSessionSuspended(T session, int i) {
    }
}
