/*
 * Stand-in for the Google Cast framework's CastContext (play-services-cast-framework): the one
 * shared object holding the SessionManager. Its cast state follows that manager's session, as no
 * device is discovered on this machine.
 */
package com.google.android.gms.cast.framework;

import android.content.Context;

public class CastContext {
    private static CastContext sharedInstance;

    private final SessionManager sessionManager = new SessionManager();

    private CastContext() {
    }

    public static synchronized CastContext getSharedInstance(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new CastContext();
        }
        return sharedInstance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public int getCastState() {
        return sessionManager.getCurrentCastSession() != null
                ? CastState.CONNECTED : CastState.NO_DEVICES_AVAILABLE;
    }
}
