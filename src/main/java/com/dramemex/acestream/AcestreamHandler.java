/*
 * Forwards engine messages arriving on this Handler to an IAcestreamHandler held only weakly, so
 * the Handler does not keep that receiver alive; messages are ignored once the receiver has been
 * collected.
 */
package com.dramemex.acestream;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.dramemex.acestream.interfaces.IAcestreamHandler;

import java.lang.ref.WeakReference;

public class AcestreamHandler extends Handler {
    private WeakReference<IAcestreamHandler> handler;

    public AcestreamHandler(@NonNull IAcestreamHandler handler) {
        this.handler = new WeakReference<>(handler);
    }

    @Override
    public void handleMessage(Message message) {
        IAcestreamHandler callback = handler.get();
        if (callback != null) {
            callback.onEngineMessage(message);
        }
    }

}
