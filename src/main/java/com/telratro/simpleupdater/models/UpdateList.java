/*
 * List of updates that returns the first entry passing an architecture filter, so list order
 * decides which update wins.
 */
package com.telratro.simpleupdater.models;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.annimon.stream.Stream;

import java.util.ArrayList;

public class UpdateList extends ArrayList<Update> {

    @Nullable
    public Update get() {
        return Stream.of(this)
                .filter(CompatibleArchPredicate.getInstance())
                .findFirst()
                .orElse(null);
    }

    @Nullable
    public Update getArchitecture(@NonNull String architecture) {
        // An entry with no arch matches any request, so for the list [no arch, "x86"], asking for
        // "x86" returns the first entry.
        return Stream.of(this)
                .filter(ArchPredicate.forArch(architecture))
                .findFirst()
                .orElse(null);
    }
}
