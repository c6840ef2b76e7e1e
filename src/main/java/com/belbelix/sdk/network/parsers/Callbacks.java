package com.belbelix.sdk.network.parsers;

import android.support.annotation.NonNull;

import java.util.Collections;
import java.util.List;

/**
 * The URLs an ad reports its clicks and impressions to.
 */
public class Callbacks {

    @NonNull
    public final List<String> clickUrls;
    @NonNull
    public final List<String> impressionUrls;

    public Callbacks(@NonNull List<String> clickUrls, @NonNull List<String> impressionUrls) {
        this.clickUrls = Collections.unmodifiableList(clickUrls);
        this.impressionUrls = Collections.unmodifiableList(impressionUrls);
    }
}
