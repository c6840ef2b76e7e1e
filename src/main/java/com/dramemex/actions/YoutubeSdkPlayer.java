/*
 * Variant of YoutubePlayer that keeps its icon, name and availability but swaps in
 * YoutubeSdkInterface. That interface first tries an intent from YouTubeSdk and falls back to
 * YoutubePlayer's app-or-web launch.
 */
package com.dramemex.actions;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.telratro.vihosts.models.Vimedia;
import com.dramemex.models.interfaces.IMedia;
import com.dramemex.utils.YouTubeSdk;

public class YoutubeSdkPlayer extends YoutubePlayer {

    // region Protected methods

    @NonNull
    @Override
    protected Class<? extends Interface> getInterfaceClass() {
        return YoutubeSdkInterface.class;
    }

    // endregion

    // region Internal classes

    public class YoutubeSdkInterface extends YoutubeInterface {

        // region Constructor

        public YoutubeSdkInterface(@NonNull FragmentActivity activity, @NonNull IMedia station, @NonNull Vimedia media) {
            super(activity, station, media);
        }

        // endregion

        @Override
        public void start() {
            // The intent is built before the availability check. Either a false isAvailable or a
            // null intent sends control to super.start.
            Intent intent = YouTubeSdk.getIntent(getActivity(), mMedia.link);
            if (YouTubeSdk.isAvailable(this) && intent != null) {
                startActivityForResult(intent);
            } else {
                super.start();
            }
        }
    }

    // endregion
}
