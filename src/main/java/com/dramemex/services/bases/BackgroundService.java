/*
 * Runs each start intent one at a time on a dedicated HandlerThread at background priority, not on
 * the main thread. onStartCommand packs the intent and its start id into a message. The handler
 * calls onHandleIntent and then stopSelf with that id, so the service stops once the latest start
 * has been handled. The subclass hook onCreateThread runs first on the worker thread, and
 * onDestroyThread runs last before the looper quits.
 */
package com.dramemex.services.bases;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.annotation.NonNull;

public abstract class BackgroundService extends Service {

    private ThreadMessageHandler messageHandler;
    private String threadName;

    public BackgroundService(@NonNull String name) {
        threadName = name;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HandlerThread thread = new HandlerThread(threadName, Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        messageHandler = new ThreadMessageHandler(thread.getLooper());
        // Posting to the front of the queue makes subclass setup run before any intent message.
        messageHandler.postAtFrontOfQueue(new ThreadCreator(this));
    }

    protected void onCreateThread() {}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posted behind pending messages, so queued intents are handled before onDestroyThread,
        // after which the looper quits.
        messageHandler.post(new ThreadDestroyer(this));
    }

    protected void onDestroyThread() {}

    protected abstract void onHandleIntent(@NonNull Intent intent);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Message message = messageHandler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent", intent);
        message.setData(bundle);
        message.arg1 = startId;
        messageHandler.sendMessage(message);
        // START_STICKY can redeliver a null intent after a restart; the handler skips it but still
        // calls stopSelf.
        return START_STICKY;
    }

    private class ThreadMessageHandler extends Handler {
        public ThreadMessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            Intent intent = message.getData().getParcelable("intent");

            if(intent != null) {
                onHandleIntent(intent);
            }

            stopSelf(message.arg1);
        }

    }

}
