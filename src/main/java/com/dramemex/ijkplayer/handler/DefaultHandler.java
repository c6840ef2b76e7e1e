/*
 * Passes the given media straight through as the result. Start delivers it synchronously, so the
 * listener fires inside start(), and stopping does nothing.
 */
package com.dramemex.ijkplayer.handler;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.telratro.vihosts.models.Vimedia;

public class DefaultHandler extends IjkHandler {
    public DefaultHandler(@NonNull FragmentActivity activity, @NonNull Vimedia media) {
        super(activity, media);
    }

    @Override
    protected void onStart() {
        deliverResult(mMedia);
    }

    @Override
    protected void onStop() {

    }
}
