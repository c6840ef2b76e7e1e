/*
 * Stand-in for the Acestream engine app's AIDL client (the engine is another app, not a library).
 * It plays the engine's side plainly: binding starts the engine's HTTP API on its port (6878 on
 * this machine; EngineServer, unless something already answers there) and reports it ready,
 * stopping stops it and reports it stopped. Message codes are the ones the app reads.
 */
package org.acestream.engine.service.v0;

import android.content.Context;
import android.os.Handler;

public class AIDLClient {
    public static final int ENGINE_PORT = 6878;
    private static final int MSG_READY = 6;
    private static final int MSG_STOPPED = 7;

    private final Context context;
    private Handler handler;
    private boolean bound;

    public AIDLClient(Context context) {
        this.context = context;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void bind() {
        bound = true;
        EngineServer.startIfStopped(ENGINE_PORT);
        send(MSG_READY, ENGINE_PORT);
    }

    public void unbind() {
        bound = false;
    }

    public void stop() {
        EngineServer.stopIfRunning();
        if (bound) {
            send(MSG_STOPPED, 0);
        }
    }

    private void send(int what, int arg1) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(what, arg1, 0));
        }
    }
}
