package com.belbelix.sdk.vast.domain;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A VAST Extension element: its type is kept, its content is skipped.
 */
/* package */ class Extension {

    @Nullable
    final String type;

    private Extension(@Nullable String type) {
        this.type = type;
    }

    @NonNull
    ExtensionBuilder toBuilder() {
        return new ExtensionBuilder(type);
    }

    /* package */ static class ExtensionBuilder {

        @Nullable
        private final String type;

        private ExtensionBuilder(@Nullable String type) {
            this.type = type;
        }

        ExtensionBuilder(@NonNull XmlPullParser parser) throws IOException, XmlPullParserException {
            parser.require(XmlPullParser.START_TAG, null, "Extension");
            type = parser.getAttributeValue(null, "type");
            XmlParserUtils.skip(parser);
        }

        @NonNull
        Extension build() {
            return new Extension(type);
        }
    }
}
