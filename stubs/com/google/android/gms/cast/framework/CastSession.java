/*
 * Stand-in for the Google Cast framework's CastSession (play-services-cast-framework): a session
 * with a cast receiver, whose media is driven by its RemoteMediaClient.
 */
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class CastSession extends Session {
    private final RemoteMediaClient remoteMediaClient = new RemoteMediaClient();

    CastSession(String sessionId) {
        super(sessionId);
    }

    /**
     * Null once the session is no longer connected, as the real session answers.
     */
    public RemoteMediaClient getRemoteMediaClient() {
        return isConnected() ? remoteMediaClient : null;
    }
}
