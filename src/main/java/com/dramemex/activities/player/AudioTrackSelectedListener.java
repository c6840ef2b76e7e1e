/*
 * Bridges the audio track dialog back to the activity: when the user picks a track, the choice and
 * its relative index are forwarded along with the player this listener was built with.
 */
package com.dramemex.activities.player;

import com.dramemex.dialogs.player.AudioTrackDialog;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

final class AudioTrackSelectedListener implements AudioTrackDialog.Listener {

    private final BasePlayerAudioActivity activity;

    private final IjkMediaPlayer player;

    AudioTrackSelectedListener(final BasePlayerAudioActivity activity, final IjkMediaPlayer player) {
        this.activity = activity;
        this.player = player;
    }

    @Override
    public void onAudioTrackSelected(final ITrackInfo trackInfo, final int relativeIndex) {
        // The player used is the one bound at construction, not one looked up at selection time.
        activity.selectAudioTrack(player, trackInfo, relativeIndex);
    }

}
