/*
 * Holds a context, menu and item id so Chromecast.setupMediaRouteButton can run the Cast button
 * setup through the Callable.Void helper. call forwards to attachMediaRouteButton and lets its
 * exception propagate.
 */
package com.dramemex.cast.chromecast;

import android.content.Context;
import android.view.Menu;

import com.telratro.vihosts.utils.Callable;

final class MediaRouteButtonSetup implements Callable.Void {
    private final Context context;
    private final Menu menu;
    private final int menuResId;

    MediaRouteButtonSetup(Context context, Menu menu, int menuResId) {
        this.context = context;
        this.menu = menu;
        this.menuResId = menuResId;
    }

    @Override
    public void call() throws Exception {
        Chromecast.attachMediaRouteButton(context, menu, menuResId);
    }
}
