/*
 * Raw Predicate adapter that keeps only tracks for which ChromecastInterface.matchesSubtitle
 * holds; each element is cast to Vitrack, so the stream must hold only Vitrack objects.
 */
package com.dramemex.actions.chromecast;

import com.annimon.stream.function.Predicate;
import com.telratro.vihosts.models.Vitrack;

final class SubtitleFilter implements Predicate {

    private final Player.ChromecastInterface chromecastInterface;

    SubtitleFilter(Player.ChromecastInterface chromecastInterface) {
        this.chromecastInterface = chromecastInterface;
    }

    @Override
    public boolean test(Object object) {
        return chromecastInterface.matchesSubtitle((Vitrack) object);
    }
}
