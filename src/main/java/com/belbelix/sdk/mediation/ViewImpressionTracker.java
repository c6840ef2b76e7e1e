package com.belbelix.sdk.mediation;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Records an ad's impression once its view has been shown enough.
 */
public class ViewImpressionTracker {

    public interface Listener {
        void recordImpression(@NonNull View view);
    }
}
