/*
 * Holds a static creative: a content string used as a src, plus the kind of resource. getHtml
 * renders it as HTML that loads a script or shows a full-width image. StaticResourceParser reads a
 * StaticResource XML element and maps its creativeType attribute through ResourceTypeParser. Its
 * build() yields a resource only when both text content and a supported type are present.
 */
package com.belbelix.sdk.vast.domain;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class StaticResource {

    @NonNull
    final String content;
    @NonNull
    final ResourceType type;

    @VisibleForTesting
    StaticResource(@NonNull String content, @NonNull ResourceType type) {
        this.content = content;
        this.type = type;
    }

    @NonNull
    String getHtml() {
        // Substitutes the content into the type's template; for example, IMAGE with "a.png" gives
        // an img tag with src="a.png" and width="100%".
        return type.format(content);
    }

    @NonNull
    StaticResourceParser toBuilder() {
        return new StaticResourceParser(this);
    }

    enum ResourceType {

        JAVASCRIPT("<script src=\"%s\"></script>"),
        /**
         * The doubled %% become literal percent signs under String.format, leaving %s as the only
         * argument slot.
         */
        IMAGE("<html><body style=\"margin:0;padding:0\"><img src=\"%s\" width=\"100%%\" style=\"max-width:100%%;max-height:100%%;\"/></body></html>");

        @NonNull
        private final String template;

        ResourceType(@NonNull String template) {
            this.template = template;
        }

        @NonNull
        String format(@NonNull String content) {
            return String.format(template, content);
        }

        static class ResourceTypeParser {

            private static final Collection<String> supportedImageTypes = Arrays.asList(
                    "image/jpeg", "image/png", "image/bmp", "image/gif");

            @Nullable
            final String mimeType;

            ResourceTypeParser(@Nullable String mimeType) {
                this.mimeType = mimeType;
            }

            /**
             * Matching is exact and case-sensitive: "image/png" maps to IMAGE, but "image/PNG" or
             * "image/svg+xml" return null, as do null and empty types.
             */
            ResourceType toResourceType() {
                if (TextUtils.isEmpty(mimeType)) {
                    return null;
                } else if ("application/x-javascript".equals(mimeType)) {
                    return JAVASCRIPT;
                } else if (supportedImageTypes.contains(mimeType)) {
                    return IMAGE;
                } else {
                    return null;
                }
            }
        }
    }

    static class StaticResourceParser {

        @Nullable
        private final String content;
        @Nullable
        private final ResourceType type;

        StaticResourceParser(@NonNull XmlPullParser parser)
                throws IOException, XmlPullParserException {
            parser.require(XmlPullParser.START_TAG, null, "StaticResource");
            // The attribute is read while the parser is still on the start tag, before the text is
            // read. The closing require then checks that the parser ends on the matching end tag
            // and throws an XmlPullParserException otherwise.
            String resourceTypeString = parser.getAttributeValue(null, "creativeType");
            type = new ResourceType.ResourceTypeParser(resourceTypeString).toResourceType();
            content = XmlParserUtils.readText(parser);
            parser.require(XmlPullParser.END_TAG, null, "StaticResource");
        }

        StaticResourceParser(@NonNull StaticResource imageCreative) {
            type = imageCreative.type;
            content = imageCreative.content;
        }

        /**
         * Returns null for null or empty content or for an unsupported type, so every built
         * resource has content and a type whose template getHtml can use.
         */
        @Nullable
        StaticResource build() {
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            if (type == null) {
                return null;
            }
            return new StaticResource(content, type);
        }
    }
}
