package com.belbelix.sdk.vpaid.player;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

/**
 * The handler the VPAID interface timeouts run on.
 */
public class TimeoutHandler extends Handler {

    public TimeoutHandler(@NonNull Looper looper) {
        super(looper);
    }
}
