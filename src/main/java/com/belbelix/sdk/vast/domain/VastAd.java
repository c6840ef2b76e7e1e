package com.belbelix.sdk.vast.domain;

import android.support.annotation.NonNull;

import java.util.Collection;
import java.util.List;

/**
 * One ad of a VAST document, inline or wrapper.
 */
/* package */ interface VastAd {

    boolean isWrapper();

    @NonNull
    Collection<MediaFile> getMediaFiles();

    @NonNull
    List<Companion> getCompanions();
}
