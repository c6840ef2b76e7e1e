package com.dramemex.dialogs;

import android.os.Bundle;
import android.support.annotation.NonNull;

public final class QrDialogBuilder {
    private final Bundle mArguments = new Bundle();

    /**
     * Creates builder for {@link QrDialog}
     * @param content Parameter with name  {@code content}.
     */
    public QrDialogBuilder(@NonNull String content) {
        // Key must match the @Arg key "content" in QrDialog.
        mArguments.putString("content", content);
    }

    /**
     * Throws when arguments or "content" are absent, rather than encoding a null.
     */
    public static final void injectArguments(@NonNull QrDialog fragment) {
        Bundle args = fragment.getArguments();
        if (args == null) {
            throw new IllegalStateException("No arguments set. Have you setup this Fragment "
                    + "with the corresponding FragmentArgs Builder? ");
        }
        if (!args.containsKey("content")) {
            throw new IllegalStateException("required argument content is not set");
        }
        fragment.content = args.getString("content");
    }

    @NonNull
    public static QrDialog newQrDialog(@NonNull String content) {
        return new QrDialogBuilder(content).build();
    }

    /**
     * Creates a new instance of {@link QrDialog} with the arguments set in this builder all arguments
     */
    @NonNull
    public QrDialog build() {
        QrDialog fragment = new QrDialog();
        fragment.setArguments(mArguments);
        return fragment;
    }

    /**
     * Injects the arguments in this builder in the passed {@code fragment}
     */
    @NonNull
    public <F extends QrDialog> F build(@NonNull F fragment) {
        // Attaches the shared Bundle to a given fragment, which may be a subclass.
        fragment.setArguments(mArguments);
        return fragment;
    }
}
