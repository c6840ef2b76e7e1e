package com.dramemex.dialogs;

import android.os.Bundle;
import android.support.annotation.NonNull;

public final class InfoDialogBuilder {
    private final Bundle mArguments = new Bundle();

    /**
     * Creates builder for {@link InfoDialog}
     * @param text Parameter with name  {@code text}.
     */
    public InfoDialogBuilder(@NonNull String text) {
        // The key must match the @Arg key "text" in InfoDialog.
        mArguments.putString("text", text);
    }

    /**
     * Throws if the fragment has no arguments or lacks "text", so a missing value surfaces at
     * creation.
     */
    public static final void injectArguments(@NonNull InfoDialog fragment) {
        Bundle args = fragment.getArguments();
        if (args == null) {
            throw new IllegalStateException("No arguments set. Have you setup this Fragment "
                    + "with the corresponding FragmentArgs Builder? ");
        }
        if (!args.containsKey("text")) {
            throw new IllegalStateException("required argument text is not set");
        }
        fragment.text = args.getString("text");
    }

    @NonNull
    public static InfoDialog newInfoDialog(@NonNull String text) {
        return new InfoDialogBuilder(text).build();
    }

    /**
     * Creates a new instance of {@link InfoDialog} with the arguments set in this builder all arguments
     */
    @NonNull
    public InfoDialog build() {
        InfoDialog fragment = new InfoDialog();
        fragment.setArguments(mArguments);
        return fragment;
    }

    /**
     * Injects the arguments in this builder in the passed {@code fragment}
     */
    @NonNull
    public <F extends InfoDialog> F build(@NonNull F fragment) {
        // The passed fragment receives this builder's shared Bundle, replacing any arguments it
        // had.
        fragment.setArguments(mArguments);
        return fragment;
    }
}
