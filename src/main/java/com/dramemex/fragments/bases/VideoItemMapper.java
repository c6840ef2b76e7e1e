package com.dramemex.fragments.bases;

import com.annimon.stream.function.Function;
import com.dramemex.items.VideoItem;
import com.dramemex.models.Media;

/**
 * Wraps a Media in its list card; stateless, so the shared INSTANCE is used.
 */
final class VideoItemMapper implements Function<Media, VideoItem> {
    static final Function<Media, VideoItem> INSTANCE = new VideoItemMapper();

    private VideoItemMapper() {
    }

    @Override
    public VideoItem apply(Media media) {
        return new VideoItem(media);
    }
}
