/*
 * Deferred task that asks the given SimpleMediaPlayer to open the stored URL when called; any
 * exception from openSource propagates to the caller.
 */
package com.dramemex.media;

import com.telratro.vihosts.utils.Callable;

final class PlayUrlCallable implements Callable.Void {
    private final String url;
    private final SimpleMediaPlayer player;

    PlayUrlCallable(SimpleMediaPlayer player, String url) {
        this.player = player;
        this.url = url;
    }

    @Override
    public void call() throws Exception {
        player.openSource(url);
    }
}
