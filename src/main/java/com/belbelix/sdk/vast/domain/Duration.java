package com.belbelix.sdk.vast.domain;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.IOException;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A VAST time value (HH:MM:SS or HH:MM:SS.mmm) in milliseconds.
 */
/* package */ class Duration {

    @NonNull
    private static final Pattern PATTERN = Pattern.compile("\\d{1,2}:\\d{2}:\\d{2}(\\.\\d{1,3})?");

    final long millis;

    private Duration(long millis) {
        this.millis = millis;
    }

    /**
     * Milliseconds of a VAST time value, or null when it has another form.
     */
    @Nullable
    static Long parseMillis(@Nullable String value) {
        if (value == null || !PATTERN.matcher(value.trim()).matches()) {
            return null;
        }
        final String[] parts = value.trim().split(":");
        return Long.parseLong(parts[0]) * 3600000L + Long.parseLong(parts[1]) * 60000L
                + Math.round(Double.parseDouble(parts[2]) * 1000);
    }

    //----------------------------------------------------------------------------------------------
    /* package */ static class DurationBuilder {

        @Nullable
        private final Long millis;

        DurationBuilder(@NonNull Duration duration) {
            millis = duration.millis;
        }

        DurationBuilder(@NonNull XmlPullParser parser) throws IOException, XmlPullParserException {
            millis = parseMillis(XmlParserUtils.readText(parser, "Duration"));
        }

        @Nullable
        Duration build() {
            return millis == null ? null : new Duration(millis);
        }
    }
}
