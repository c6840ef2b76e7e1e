/*
 * Starts AudioService and binds to it, passing connect and disconnect events to a Listener along
 * with the service's AudioBinder. bind stores the connection that unbind and stop later release,
 * so it must come first. unbind runs unbindService through UnbindCallable and Callable.call. stop
 * unbinds before stopping the service.
 */
package com.dramemex.managers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.annotation.NonNull;

import com.telratro.vihosts.utils.Callable;
import com.dramemex.services.AudioService;
import com.dramemex.services.binders.AudioBinder;

public class AudioServiceManager {
    private static final String TAG = "AudioServiceManager";

    private ServiceConnection connection;

    @NonNull
    private Intent createIntent(@NonNull Context context) {
        return new Intent(context, AudioService.class);
    }

    /**
     * Package-private so UnbindCallable, in the same package, can call it.
     */
    final void unbindService(@NonNull Context context) throws Exception {
        context.unbindService(connection);
    }

    public void bind(@NonNull Context context, @NonNull Listener listener) {
        // Each bind replaces the stored connection, so only the latest one can be unbound
        // afterwards.
        connection = new AudioServiceConnection(listener);
        start(context);
        // Flag 0 omits BIND_AUTO_CREATE, so the binding does not create the service; the
        // startService call just before it does.
        context.bindService(createIntent(context), connection, 0);
    }

    public void start(@NonNull Context context) {
        context.startService(createIntent(context));
    }

    public void stop(@NonNull Context context) {
        // Unbind first: a started service that still has bound clients is not destroyed by
        // stopService alone.
        unbind(context);
        context.stopService(createIntent(context));
    }

    public void unbind(@NonNull Context context) {
        Callable.call(new UnbindCallable(this, context));
    }

    private static class AudioServiceConnection implements ServiceConnection {
        private Listener listener;

        AudioServiceConnection(@NonNull Listener listener) {
            this.listener = listener;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast expects the service's onBind to return an AudioBinder.
            AudioBinder binder = (AudioBinder) service;
            listener.onAudioServiceBind(binder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The system calls this when the service's process dies, not as a result of
            // unbindService.
            listener.onAudioServiceUnbind();
        }
    }

    public interface Listener {
        void onAudioServiceBind(@NonNull AudioBinder binder);
        void onAudioServiceUnbind();
    }
}
