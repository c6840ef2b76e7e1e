package com.dramemex.acestream.models;

import android.support.annotation.NonNull;

/**
 * Names the two kinds of content reference, each with its lowercase text form.
 */
public enum AceType {
    ID("id"),
    URL("url");

    // region Attributes

    public final String name;

    // endregion

    // region Constructor

    AceType(@NonNull String name) {
        // This field hides Enum.name(); it is the lowercase text ("id", "url"), not the constant
        // name.
        this.name = name;
    }

    // endregion
}
