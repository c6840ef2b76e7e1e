/*
 * Packs a Vimedia list and a Station into a Bundle under the keys "list" and "station" and
 * attaches it to a new MediaListDialog. injectArguments reverses this in the fragment's onCreate.
 * The keys must match the @Arg keys on the fragment's fields.
 */
package com.dramemex.dialogs;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.telratro.vihosts.models.Vimedia;
import com.dramemex.models.Station;

import java.util.ArrayList;

public final class MediaListDialogBuilder {
    private final Bundle mArguments = new Bundle();

    /**
     * Creates builder for {@link MediaListDialog}
     */
    public MediaListDialogBuilder(@NonNull ArrayList<Vimedia> list,
                                  @NonNull Station station) {
        mArguments.putParcelableArrayList("list", list);
        mArguments.putParcelable("station", station);
    }

    public static final void injectArguments(@NonNull MediaListDialog fragment) {
        Bundle args = fragment.getArguments();
        // Each check throws IllegalStateException, so a dialog created without this builder fails
        // in onCreate.
        if (args == null) {
            throw new IllegalStateException("No arguments set. Have you setup this Fragment "
                    + "with the corresponding FragmentArgs Builder? ");
        }
        if (!args.containsKey("station")) {
            throw new IllegalStateException("required argument station is not set");
        }
        // station is assigned before list is checked, so a missing list throws after station is
        // already set.
        fragment.station = args.getParcelable("station");
        if (!args.containsKey("list")) {
            throw new IllegalStateException("required argument list is not set");
        }
        fragment.vimedias = args.getParcelableArrayList("list");
    }

    @NonNull
    public static MediaListDialog newMediaListDialog(@NonNull ArrayList<Vimedia> list,
                                                     @NonNull Station station) {
        return new MediaListDialogBuilder(list, station).build();
    }

    /**
     * Creates a new instance of {@link MediaListDialog} with the arguments set in this builder all arguments
     */
    @NonNull
    public MediaListDialog build() {
        MediaListDialog fragment = new MediaListDialog();
        // Both build methods attach this builder's single Bundle, so fragments built from one
        // builder share it.
        fragment.setArguments(mArguments);
        return fragment;
    }

    /**
     * Injects the arguments in this builder in the passed {@code fragment}
     */
    @NonNull
    public <F extends MediaListDialog> F build(@NonNull F fragment) {
        fragment.setArguments(mArguments);
        return fragment;
    }
}
