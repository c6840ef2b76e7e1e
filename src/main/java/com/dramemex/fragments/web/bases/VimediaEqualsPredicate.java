/*
 * Predicate matching Vimedia entries equal to the stored one, built through forMedia;
 * shouldAddMedia uses it to find an existing equal entry before comparing header counts.
 */
package com.dramemex.fragments.web.bases;

import com.annimon.stream.function.Predicate;
import com.telratro.vihosts.models.Vimedia;

final class VimediaEqualsPredicate implements Predicate {
    private final Vimedia media;

    private VimediaEqualsPredicate(Vimedia media) {
        this.media = media;
    }

    static Predicate forMedia(Vimedia media) {
        return new VimediaEqualsPredicate(media);
    }

    @Override
    public boolean test(Object argument) {
        return media.equals((Vimedia)argument);
    }
}
