package com.belbelix.sdk.vast.domain;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The ad's Impression URLs in document order.
 */
/* package */ class Impressions {

    @NonNull
    final List<String> urls;

    Impressions(@NonNull List<String> urls) {
        this.urls = Collections.unmodifiableList(new ArrayList<>(urls));
    }
}
