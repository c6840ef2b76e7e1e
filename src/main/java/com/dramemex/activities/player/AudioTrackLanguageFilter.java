/*
 * Predicate that keeps player tracks matching one language fixed at construction, leaving the
 * comparison itself to the audio activity's matchesLanguage helper.
 */
package com.dramemex.activities.player;

import com.annimon.stream.function.Predicate;

import tv.danmaku.ijk.media.player.misc.ITrackInfo;

final class AudioTrackLanguageFilter implements Predicate<ITrackInfo> {

    private final String language;

    AudioTrackLanguageFilter(final String language) {
        this.language = language;
    }

    @Override
    public boolean test(final ITrackInfo trackInfo) {
        return BasePlayerAudioActivity.matchesLanguage(language, trackInfo);
    }

}
