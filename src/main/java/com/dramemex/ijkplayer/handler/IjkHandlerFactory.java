/*
 * Always returns a new DefaultHandler, passing the activity and media unchanged.
 */
package com.dramemex.ijkplayer.handler;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.telratro.vihosts.models.Vimedia;

public class IjkHandlerFactory {
    @NonNull
    public static IjkHandler create(@NonNull FragmentActivity activity, @NonNull Vimedia media) {
        return new DefaultHandler(activity, media);
    }
}
