package com.belbelix.sdk.mediation;

import android.support.annotation.NonNull;
import android.view.View;

public interface VisibilityChecker {

    boolean isVisible(@NonNull View view, @NonNull VisibilityOptions options);
}
