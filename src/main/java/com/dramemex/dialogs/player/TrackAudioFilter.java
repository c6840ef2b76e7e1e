/*
 * Predicate that setTracks uses to keep only audio tracks; it delegates to acceptsTrack, which
 * compares the track type with the audio constant.
 */
package com.dramemex.dialogs.player;

import com.annimon.stream.function.Predicate;

import tv.danmaku.ijk.media.player.misc.ITrackInfo;

final class TrackAudioFilter implements Predicate<ITrackInfo> {
    private final AudioTrackDialog dialog;

    TrackAudioFilter(AudioTrackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean test(ITrackInfo iTrackInfo) {
        return this.dialog.acceptsTrack(iTrackInfo);
    }
}
