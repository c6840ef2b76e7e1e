/*
 * Maps each audio track to its row label for getItems by delegating to describeTrack, which
 * uppercases language and codec and appends the sample rate.
 */
package com.dramemex.dialogs.player;

import com.annimon.stream.function.Function;

import tv.danmaku.ijk.media.player.misc.ITrackInfo;

final class TrackNameFunction implements Function<ITrackInfo, String> {
    private final AudioTrackDialog dialog;

    TrackNameFunction(AudioTrackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public String apply(ITrackInfo iTrackInfo) {
        return this.dialog.describeTrack(iTrackInfo);
    }
}
