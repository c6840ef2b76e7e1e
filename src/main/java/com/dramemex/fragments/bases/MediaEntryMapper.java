package com.dramemex.fragments.bases;

import com.annimon.stream.function.Function;
import com.dramemex.entities.MediaEntry;
import com.dramemex.models.Media;

/**
 * Maps a stored entry to its Media; stateless, so the shared INSTANCE is used.
 */
final class MediaEntryMapper implements Function<MediaEntry, Media> {
    static final Function<MediaEntry, Media> INSTANCE = new MediaEntryMapper();

    private MediaEntryMapper() {
    }

    @Override
    public Media apply(MediaEntry entry) {
        return entry.toMedia();
    }
}
