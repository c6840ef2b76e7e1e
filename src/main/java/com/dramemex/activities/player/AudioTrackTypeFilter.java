/*
 * Stateless predicate, shared through one instance, that accepts tracks the audio activity's
 * isAudioTrack reports true for; it differs from the kind filter only in the helper it calls.
 */
package com.dramemex.activities.player;

import com.annimon.stream.function.Predicate;

import tv.danmaku.ijk.media.player.misc.ITrackInfo;

final class AudioTrackTypeFilter implements Predicate<ITrackInfo> {

    static final Predicate<ITrackInfo> instance = new AudioTrackTypeFilter();

    private AudioTrackTypeFilter() {
        super();
    }

    @Override
    public boolean test(final ITrackInfo trackInfo) {
        return BasePlayerAudioActivity.isAudioTrack(trackInfo);
    }

}
