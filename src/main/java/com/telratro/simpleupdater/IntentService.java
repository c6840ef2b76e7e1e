/*
 * Minimal started-only service: each non-null start intent goes straight to onHandleIntent on the
 * main thread, and binding is refused.
 */
package com.telratro.simpleupdater;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.NonNull;

public abstract class IntentService extends Service {

    protected abstract void onHandleIntent(@NonNull Intent intent);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Restarts caused by START_STICKY deliver a null intent.
        if (intent != null) {
            onHandleIntent(intent);
        }
        return START_STICKY;
    }

}
