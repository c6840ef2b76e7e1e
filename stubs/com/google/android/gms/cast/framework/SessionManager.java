/*
 * Stand-in for the Google Cast framework's SessionManager (play-services-cast-framework). There is
 * no cast device on this machine, so there is no session until startSession is called (the part
 * the user's device picker plays); endCurrentSession ends it. Listeners hear both, on the caller's
 * thread.
 */
package com.google.android.gms.cast.framework;

import android.support.annotation.Nullable;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class SessionManager {
    private final List<SessionManagerListener<Session>> listeners = new CopyOnWriteArrayList<>();
    private CastSession currentSession;

    SessionManager() {
    }

    public void addSessionManagerListener(SessionManagerListener<Session> listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeSessionManagerListener(SessionManagerListener<Session> listener) {
        listeners.remove(listener);
    }

    @Nullable
    public synchronized CastSession getCurrentCastSession() {
        return currentSession;
    }

    /**
     * Connects a new session with a receiver, ending any current one first.
     */
    public void startSession() {
        endCurrentSession(true);
        CastSession session = new CastSession(UUID.randomUUID().toString());
        for (SessionManagerListener<Session> listener : listeners) {
            listener.onSessionStarting(session);
        }
        synchronized (this) {
            session.setConnected(true);
            currentSession = session;
        }
        for (SessionManagerListener<Session> listener : listeners) {
            listener.onSessionStarted(session, session.getSessionId());
        }
    }

    public void endCurrentSession(boolean stopCasting) {
        CastSession session = getCurrentCastSession();
        if (session == null) {
            return;
        }
        for (SessionManagerListener<Session> listener : listeners) {
            listener.onSessionEnding(session);
        }
        if (stopCasting) {
            session.getRemoteMediaClient().stop();
        }
        synchronized (this) {
            session.setConnected(false);
            currentSession = null;
        }
        for (SessionManagerListener<Session> listener : listeners) {
            listener.onSessionEnded(session, 0);
        }
    }
}
