package com.belbelix.sdk.vast.domain;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The MediaFiles element of a Linear creative.
 */
/* package */ final class MediaFiles {

    private MediaFiles() {
    }

    /**
     * Rebuilds each file with its owning creative; files that fail to rebuild are dropped.
     */
    @NonNull
    static List<MediaFile> bindMediaFiles(@NonNull List<MediaFile> mediaFiles, @NonNull LinearCreative linear) {
        final List<MediaFile> result = new ArrayList<>(mediaFiles.size());
        for (MediaFile mediaFile : mediaFiles) {
            final MediaFile bound = mediaFile.toBuilder().setLinear(linear).build();
            if (bound != null) {
                result.add(bound);
            }
        }
        return result;
    }

    //----------------------------------------------------------------------------------------------
    /* package */ static class MediaFilesBuilder {

        @NonNull
        private final List<MediaFile.MediaFileBuilder> files = new ArrayList<>();

        MediaFilesBuilder(@NonNull List<MediaFile> mediaFiles) {
            for (MediaFile mediaFile : mediaFiles) {
                files.add(mediaFile.toBuilder());
            }
        }

        MediaFilesBuilder(@NonNull XmlPullParser parser) throws IOException, XmlPullParserException {
            parser.require(XmlPullParser.START_TAG, null, "MediaFiles");
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("MediaFile".equalsIgnoreCase(parser.getName())) {
                    files.add(new MediaFile.MediaFileBuilder(parser));
                } else {
                    XmlParserUtils.skip(parser);
                }
            }
        }

        @NonNull
        MediaFilesBuilder setDuration(@Nullable Duration duration) {
            for (MediaFile.MediaFileBuilder file : files) {
                file.setDuration(duration);
            }
            return this;
        }

        /**
         * Files missing a mandatory value are left out, so the list may be empty.
         */
        @NonNull
        List<MediaFile> build() {
            final List<MediaFile> result = new ArrayList<>(files.size());
            for (MediaFile.MediaFileBuilder file : files) {
                final MediaFile mediaFile = file.build();
                if (mediaFile != null) {
                    result.add(mediaFile);
                }
            }
            return result;
        }
    }
}
