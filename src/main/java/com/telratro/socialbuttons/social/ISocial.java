/*
 * Contract for turning a profile id into a primary intent and a fallback intent, both non-null.
 */
package com.telratro.socialbuttons.social;

import android.content.Intent;
import android.support.annotation.NonNull;

public interface ISocial {

    @NonNull
    Intent getFallbackIntent(@NonNull String id);

    @NonNull
    Intent getIntent(@NonNull String id);
}
