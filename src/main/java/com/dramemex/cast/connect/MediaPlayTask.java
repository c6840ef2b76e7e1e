/*
 * Holds a ConnectManager and a media item so ConnectManager.playMedia can run playMediaNow through
 * Callable.call. Any exception from playMediaNow, such as no media player yet, passes to that
 * helper.
 */
package com.dramemex.cast.connect;

import com.connectsdk.core.MediaInfo;
import com.telratro.vihosts.utils.Callable;

final class MediaPlayTask implements Callable.Void {
    private final ConnectManager connectManager;
    private final MediaInfo mediaInfo;

    MediaPlayTask(ConnectManager connectManager, MediaInfo mediaInfo) {
        this.connectManager = connectManager;
        this.mediaInfo = mediaInfo;
    }

    @Override
    public void call() throws Exception {
        connectManager.playMediaNow(mediaInfo);
    }
}
