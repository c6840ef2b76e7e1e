/*
 * Stateless predicate that accepts player tracks for which the audio activity's isAudioType check
 * holds, shared through one instance so callers can filter track streams.
 */
package com.dramemex.activities.player;

import com.annimon.stream.function.Predicate;

import tv.danmaku.ijk.media.player.misc.ITrackInfo;

final class AudioTrackKindFilter implements Predicate<ITrackInfo> {

    static final Predicate<ITrackInfo> instance = new AudioTrackKindFilter();

    private AudioTrackKindFilter() {
        super();
    }

    @Override
    public boolean test(final ITrackInfo trackInfo) {
        return BasePlayerAudioActivity.isAudioType(trackInfo);
    }

}
