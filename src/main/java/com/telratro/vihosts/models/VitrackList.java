/*
 * A list of tracks with lookups by kind: getFirst returns the earliest track of the given type or
 * null, and hasType checks that result.
 */
package com.telratro.vihosts.models;

import android.support.annotation.NonNull;

import com.annimon.stream.Stream;

import java.util.ArrayList;

public class VitrackList extends ArrayList<Vitrack> {

    public Vitrack getFirst(@NonNull Vitrack.Type type) {
        return Stream.of(this)
                .filter(c -> c.type == type)
                .findFirst()
                .orElse(null);
    }

    public boolean hasSubtitles() {
        return hasType(Vitrack.Type.SUBTITLE);
    }

    public boolean hasType(@NonNull Vitrack.Type type) {
        return getFirst(type) != null;
    }

}
