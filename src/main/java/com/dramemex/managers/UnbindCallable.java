/*
 * Wraps AudioServiceManager.unbindService in the Callable.Void shape so AudioServiceManager.unbind
 * can pass it to Callable.call. Any exception from unbindService leaves call unchanged.
 */
package com.dramemex.managers;

import android.content.Context;

import com.telratro.vihosts.utils.Callable;

final class UnbindCallable implements Callable.Void {
    private final AudioServiceManager manager;
    private final Context context;

    UnbindCallable(AudioServiceManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void call() throws Exception {
        manager.unbindService(context);
    }
}
