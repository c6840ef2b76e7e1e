/*
 * Predicate that keeps captions matching one playback time fixed at construction, by asking the
 * subtitle activity's matchesCaption, so each queried time needs a new instance.
 */
package com.dramemex.activities.player;

import com.annimon.stream.function.Predicate;
import com.dramemex.subtitles.Caption;

final class CaptionTimeFilter implements Predicate<Caption> {

    private final BasePlayerSubtitleActivity activity;

    private final long time;

    CaptionTimeFilter(final BasePlayerSubtitleActivity activity, final long time) {
        this.activity = activity;
        this.time = time;
    }

    @Override
    public boolean test(final Caption caption) {
        return activity.matchesCaption(time, caption);
    }

}
