package com.belbelix.sdk.vast.domain;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Small helpers for the VAST pull parsers: element text, typed attributes and skipping elements.
 */
/* package */ final class XmlParserUtils {

    private XmlParserUtils() {
    }

    /**
     * Reads the text of the current element (CDATA included, trimmed) and leaves the parser on its
     * end tag; an empty element gives null.
     */
    @Nullable
    static String readText(@NonNull XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = null;
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText().trim();
            parser.nextTag();
        }
        return result;
    }

    @Nullable
    static String readText(@NonNull XmlPullParser parser, @NonNull String tag) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, tag);
        final String text = readText(parser);
        parser.require(XmlPullParser.END_TAG, null, tag);
        return text;
    }

    @Nullable
    static Integer readAttributeInt(@NonNull XmlPullParser parser, @NonNull String name) {
        final String value = parser.getAttributeValue(null, name);
        try {
            return value == null ? null : Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Nullable
    static Boolean readAttributeBool(@NonNull XmlPullParser parser, @NonNull String name) {
        final String value = parser.getAttributeValue(null, name);
        return value == null ? null : Boolean.valueOf(value.trim());
    }

    /**
     * Skips the current element with everything in it.
     */
    static void skip(@NonNull XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, null);
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
                case XmlPullParser.END_DOCUMENT:
                    throw new XmlPullParserException("Unexpected end of document");
                default:
                    break;
            }
        }
    }
}
