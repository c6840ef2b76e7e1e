package io.vallelin.common;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.Date;

/**
 *
 * Custom service that hands each start intent to a handler running
 * on its own HandlerThread. onStartCommand always returns
 * START_NOT_STICKY.
 *
 */
public class CustomService extends Service {

    /**
     * Never set to true in this class, so wasDestroyed() reports false unless a subclass sets it.
     */
    public boolean onDestroyCalled = false;
    private volatile Looper looper;
    public ServiceHandler mServiceHandler;
    public Intent intent;
    private volatile HandlerThread handlerThread;

    /**
     * Set when the instance is constructed, in epoch milliseconds.
     */
    public long startTimeOfService = new Date().getTime();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        try {

            // Any failure here is only logged, leaving mServiceHandler null; onStartCommand then
            // throws on it and that is caught and logged too.
            XTH.plantIfDebuggingEnabled(getApplicationContext());
            XT.i("onCreate");

            // Start up the thread running the service.  Normal priority is sufficient.
            // HandlerThread allows us to perform expensive computations off the main thread.
            handlerThread =
                    new HandlerThread("MyCustomService.HandlerThread");

            handlerThread.start();

            // Get the HandlerThread's Looper and use it for our Handler
            looper = handlerThread.getLooper();
            mServiceHandler = new ServiceHandler(handlerThread.getLooper());

        } catch (Throwable e) { XT.w(e); }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        XT.i("onDestroy");
        // Pending messages are still delivered on API 18 and above, so onHandleCustomIntent may
        // run after onDestroy.
        quitSafely();
    }

    /**
     * @return the value of the onDestroyCalled flag
     */
    public boolean wasDestroyed() {
        return onDestroyCalled;
    }

    public boolean isAlive() {
        return (handlerThread != null && handlerThread.isAlive());
    }

    /**
     * Handles an intent on the handler thread; meant to be overridden.
     *
     * @param intent
     * @return whether the service should stop itself afterwards
     */
    public boolean onHandleCustomIntent(Intent intent) {
        XT.i("onHandleCustomIntent, intent = " + intent);
        return true;
    }

    // Handler that receives messages from the thread
    public final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
            XT.i("handleMessage");
            // Can be null, because the system may redeliver a start with a null intent.
            Intent intentToHandle = (Intent) msg.obj;
            try {
                boolean shouldStop = onHandleCustomIntent(intentToHandle);
                if (shouldStop) {
                    XT.i("result of onHandleCustomIntent is true, will call stopSelf");
                    // stopSelf(startId) only stops the service if no later start intent has arrived
                    // since this one.
                    stopSelf(msg.arg1);
                }
            } catch (Throwable e) { XT.w(e); }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        XT.i("onStartCommand, flags = "+ flags + ", startId = "+ startId);

        // Either coarse or fine location permission is enough. Without it the intent is dropped
        // and no message is queued.
        if (doesNotHaveLocationPermission(getApplicationContext())) {
            Log.e(CustomService.class.getSimpleName(), "Can't run job. App does not have location permission.");
            return Service.START_NOT_STICKY;
        }

        try {
            // Only the latest intent is kept here; earlier ones are reachable only through their
            // queued messages.
            this.intent = intent;
            Message msg = mServiceHandler.obtainMessage();
            msg.obj = intent;
            // startId is attached to the message so the handler can pass it to stopSelf.
            msg.arg1 = startId;
            mServiceHandler.sendMessage(msg);

        } catch (Throwable e) { XT.w(e); }
        // START_NOT_STICKY: if the process is killed, the system will not restart the service on
        // its own.
        return Service.START_NOT_STICKY;
    }

    public static boolean hasLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean doesNotHaveLocationPermission(Context context) {
        return !hasLocationPermission(context);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        XT.i("onLowMemory");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        XT.i("onTrimMemory, level = " + level);
    }

    /**
     * Quits the handler thread, doing nothing if it was never created.
     */
    public void quitSafely() {

        if (handlerThread == null){
            return;
        }

        try {
            if (AndroidApiUtils.is18AndAbove()) {
                // quitSafely lets already due messages finish first; before API 18 only quit()
                // exists, which drops pending work.
                handlerThread.quitSafely();
            } else {
                handlerThread.quit();
            }
        } catch (Throwable e) {
            XT.w(e);
        }
    }


    /**
     * Unlike quitSafely(), there is no null check; a null thread raises an exception that is
     * caught and logged.
     */
    public void quitHandlerThread() {
        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                handlerThread.quitSafely();
            } else {
                handlerThread.quit();
            }

        } catch (Throwable e) {
            XT.w(e);
        }

    }

}
