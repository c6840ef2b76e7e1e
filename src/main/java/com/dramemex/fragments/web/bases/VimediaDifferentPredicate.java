/*
 * Predicate that holds for any Vimedia not equal to the stored one; addMedia filters the media
 * list with it before appending the new entry.
 */
package com.dramemex.fragments.web.bases;

import com.annimon.stream.function.Predicate;
import com.telratro.vihosts.models.Vimedia;

final class VimediaDifferentPredicate implements Predicate {
    private final Vimedia media;

    VimediaDifferentPredicate(Vimedia media) {
        this.media = media;
    }

    @Override
    public boolean test(Object argument) {
        return BaseMediaWebPlayerFragment.isDifferentMedia(media, (Vimedia)argument);
    }
}
