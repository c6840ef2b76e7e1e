/*
 * A shared base that routes collector events to Analytics.logEvent, which drops them until
 * Analytics has been initialized.
 */
package com.dramemex.analytics.bases;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.dramemex.analytics.Analytics;

public class BaseEventCollector {

    /* protected methods */

    protected static void logEvent(@NonNull String key, @NonNull Bundle bundle) {
        Analytics.logEvent(key, bundle);
    }
}
