/*
 * Static facade over the Cast framework that callers use without holding any state. Every lookup
 * first checks Google Play services, then fetches the shared CastContext through the Callable
 * helper. The chain getSessionManager, getCurrentSession, getRemoteMediaClient returns null as
 * soon as a step has nothing, so callers get null instead of an exception when services or a
 * session are absent. load and stop act on the current remote client only.
 */
package com.dramemex.cast.chromecast;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Menu;

import com.annimon.stream.function.Consumer;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.telratro.vihosts.utils.Callable;
import com.dramemex.Application;
import com.dramemex.activities.CastControlsActivity;

public class Chromecast
{
    /**
     * Built once and reused by every load; autoplay makes loaded media start playing at once.
     */
    private static final MediaLoadOptions loadOptions = new MediaLoadOptions.Builder().setAutoplay(true).build();

    /**
     * Package-private so CastContextProvider can reach it. Framework failures propagate as
     * exceptions to whoever runs that provider.
     */
    static final CastContext fetchCastContext(@NonNull Context context) throws Exception {
        return CastContext.getSharedInstance(context);
    }

    /**
     * Declared to throw, so MediaRouteButtonSetup passes setup failures on to Callable.call.
     */
    static final void attachMediaRouteButton(@NonNull Context context, @NonNull Menu menu, @IdRes int menuResId) throws Exception {
        CastButtonFactory.setUpMediaRouteButton(context, menu, menuResId);
    }

    /**
     * Returns null without touching the framework when Play services is not usable. Otherwise it
     * hands the lookup to Callable.call with null as its second argument.
     */
    public static CastContext getCastContext(@NonNull Context context) {
        if (!isAvailable(context)) {
            return null;
        }

        return Callable.call(new CastContextProvider(context), null);
    }

    @NonNull
    public static Intent getControllerIntent(@NonNull Context context) {
        return new Intent(context, CastControlsActivity.class);
    }

    /**
     * Null when no CastContext is available or when no cast session is currently active.
     */
    public static CastSession getCurrentSession(@NonNull Context context) {
        SessionManager manager = getSessionManager(context);
        if (manager == null) {
            return null;
        }

        return manager.getCurrentCastSession();
    }

    public static RemoteMediaClient getRemoteMediaClient(@NonNull Context context) {
        CastSession session = getCurrentSession(context);
        if (session == null) {
            return null;
        }

        return session.getRemoteMediaClient();
    }

    public static SessionManager getSessionManager(@NonNull Context context) {
        CastContext castContext = getCastContext(context);
        if (castContext == null) {
            return null;
        }

        return castContext.getSessionManager();
    }

    /**
     * Any status other than SUCCESS, for example services needing an update, counts as
     * unavailable.
     */
    public static boolean isAvailable(@NonNull Context context) {
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        return status == ConnectionResult.SUCCESS;
    }

    /**
     * Uses the application instance, so it can be called without a context. It is true only in the
     * CONNECTED state, not while connecting.
     */
    public static boolean isConnected() {
        Context context = Application.getInstance();
        CastContext castContext = getCastContext(context);
        return castContext != null && castContext.getCastState() == CastState.CONNECTED;
    }

    /**
     * Returns false when no remote client exists. True means the load request was sent, not that
     * playback started.
     */
    public static boolean load(@NonNull Context context, @NonNull MediaInfo mediaInfo, @Nullable Consumer<Void> callback) {
        RemoteMediaClient client = getRemoteMediaClient(context);
        if (client == null) {
            return false;
        }

        if (callback != null) {
            // Registered before client.load, so a status update caused by the load cannot arrive
            // before the callback exists.
            RemoteMediaClient.Callback mediaCallback = new LoadCallback(client, callback);
            client.registerCallback(mediaCallback);
        }

        client.load(mediaInfo, loadOptions);
        return true;
    }

    /**
     * Does nothing when Play services is unavailable. Setup goes through MediaRouteButtonSetup so
     * its exception is handled by Callable.call.
     */
    public static void setupMediaRouteButton(@NonNull Context context, @NonNull Menu menu, @IdRes int menuResId) {
        if (!isAvailable(context)) {
            return;
        }

        Callable.call(new MediaRouteButtonSetup(context, menu, menuResId));
    }

    /**
     * No-op when there is no current session or remote client.
     */
    public static void stop(@NonNull Context context) {
        RemoteMediaClient client = getRemoteMediaClient(context);
        if (client != null) {
            client.stop();
        }
    }

    /**
     * Notifies the consumer once on the first status update, then unregisters itself.
     */
    private static class LoadCallback extends RemoteMediaClient.Callback {
        private Consumer<Void> consumer;
        private RemoteMediaClient remoteMediaClient;

        public LoadCallback(@NonNull RemoteMediaClient remoteMediaClient, @NonNull Consumer<Void> consumer) {
            this.remoteMediaClient = remoteMediaClient;
            this.consumer = consumer;
        }

        @Override
        public void onStatusUpdated() {
            // Unregistering before invoking the consumer means anything the consumer triggers
            // cannot re-enter this callback.
            remoteMediaClient.unregisterCallback(this);
            consumer.accept(null);
        }
    }
}
