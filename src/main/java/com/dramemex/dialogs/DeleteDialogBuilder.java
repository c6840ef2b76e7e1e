package com.dramemex.dialogs;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.dramemex.models.Wiselist;

public final class DeleteDialogBuilder {
    private final Bundle mArguments = new Bundle();

    /**
     * Creates builder for {@link DeleteDialog}
     */
    public DeleteDialogBuilder(@NonNull Wiselist list) {
        // The key must match the @Arg key "list" in DeleteDialog, since injection reads it back by
        // name.
        mArguments.putParcelable("list", list);
    }

    /**
     * Fails fast when the fragment was created without this builder, rather than leaving the list
     * null.
     */
    public static final void injectArguments(@NonNull DeleteDialog fragment) {
        Bundle args = fragment.getArguments();
        if (args == null) {
            throw new IllegalStateException("No arguments set. Have you setup this Fragment "
                    + "with the corresponding FragmentArgs Builder? ");
        }
        if (!args.containsKey("list")) {
            throw new IllegalStateException("required argument list is not set");
        }
        fragment.wiselist = args.getParcelable("list");
    }

    @NonNull
    public static DeleteDialog newDeleteDialog(@NonNull Wiselist list) {
        return new DeleteDialogBuilder(list).build();
    }

    /**
     * Creates a new instance of {@link DeleteDialog} with the arguments set in this builder all arguments
     */
    @NonNull
    public DeleteDialog build() {
        DeleteDialog fragment = new DeleteDialog();
        fragment.setArguments(mArguments);
        return fragment;
    }

    /**
     * Injects the arguments in this builder in the passed {@code fragment}
     */
    @NonNull
    public <F extends DeleteDialog> F build(@NonNull F fragment) {
        // Every fragment built from this builder shares the same Bundle instance.
        fragment.setArguments(mArguments);
        return fragment;
    }
}
