package com.dramemex.fragments.items;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.dramemex.models.Wiselist;

public final class RootFragmentBuilder {
    private final Bundle mArguments = new Bundle();

    /**
     * Creates builder for {@link RootFragment}
     * @param root Parameter with name  {@code root}.
     */
    public RootFragmentBuilder(@NonNull Wiselist root) {
        mArguments.putParcelable("root", root);
    }

    public static final void injectArguments(@NonNull RootFragment fragment) {
        Bundle args = fragment.getArguments();
        if (args == null) {
            throw new IllegalStateException("No arguments set. Have you setup this Fragment "
                    + "with the corresponding FragmentArgs Builder? ");
        }
        if (!args.containsKey("root")) {
            throw new IllegalStateException("required argument root is not set");
        }
        fragment.root = args.getParcelable("root");
    }

    @NonNull
    public static RootFragment newRootFragment(@NonNull Wiselist root) {
        return new RootFragmentBuilder(root).build();
    }

    /**
     * Creates a new instance of {@link RootFragment} with the arguments set in this builder all arguments
     */
    @NonNull
    public RootFragment build() {
        RootFragment fragment = new RootFragment();
        fragment.setArguments(mArguments);
        return fragment;
    }
}
