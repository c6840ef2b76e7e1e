/*
 * Filter used by ActionFactory.getAvailableStream. It fixes one context, media and Vimedia, and
 * asks each registered action whether it is available for them.
 */
package com.dramemex.actions.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.annimon.stream.function.Predicate;
import com.telratro.vihosts.models.Vimedia;
import com.dramemex.actions.bases.BaseMediaAction;
import com.dramemex.models.interfaces.IMedia;

/**
 * Predicate that checks if an action is available for given media.
 */
final class ActionAvailabilityPredicate implements Predicate {
    @NonNull
    private final Context context;
    @NonNull
    private final IMedia media;
    @NonNull
    private final Vimedia vimedia;

    ActionAvailabilityPredicate(@NonNull Context context, @NonNull IMedia media, @NonNull Vimedia vimedia) {
        this.context = context;
        this.media = media;
        this.vimedia = vimedia;
    }

    @Override
    public boolean test(Object value) {
        // Casts the raw stream element to BaseMediaAction, so any other element type throws
        // ClassCastException.
        return ActionFactory.isActionAvailable(context, media, vimedia, ((BaseMediaAction) value));
    }
}
