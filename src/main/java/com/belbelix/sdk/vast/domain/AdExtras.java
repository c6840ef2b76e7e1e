package com.belbelix.sdk.vast.domain;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The ad's system name and its Error URLs.
 */
/* package */ class AdExtras {

    @Nullable
    final String adSystem;
    @NonNull
    final List<String> errors;

    AdExtras(@Nullable String adSystem, @NonNull List<String> errors) {
        this.adSystem = adSystem;
        this.errors = Collections.unmodifiableList(new ArrayList<>(errors));
    }
}
