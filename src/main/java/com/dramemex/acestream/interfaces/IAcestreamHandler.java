/*
 * Single callback that receives a non-null Android Message.
 */
package com.dramemex.acestream.interfaces;

import android.os.Message;
import android.support.annotation.NonNull;

public interface IAcestreamHandler {
    void onEngineMessage(@NonNull Message message);
}
