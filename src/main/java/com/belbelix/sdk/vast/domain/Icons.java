package com.belbelix.sdk.vast.domain;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The Icons element of a Linear creative.
 */
/* package */ final class Icons {

    private Icons() {
    }

    /* package */ static class IconsBuilder {

        @NonNull
        private final List<Icon.IconBuilder> icons = new ArrayList<>();

        IconsBuilder() {
        }

        IconsBuilder(@NonNull List<Icon> icons) {
            for (Icon icon : icons) {
                this.icons.add(icon.toBuilder());
            }
        }

        IconsBuilder(@NonNull XmlPullParser parser) throws IOException, XmlPullParserException {
            parser.require(XmlPullParser.START_TAG, null, "Icons");
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("Icon".equalsIgnoreCase(parser.getName())) {
                    icons.add(new Icon.IconBuilder(parser));
                } else {
                    XmlParserUtils.skip(parser);
                }
            }
        }

        @NonNull
        IconsBuilder add(@NonNull Icon.IconBuilder icon) {
            icons.add(icon);
            return this;
        }

        @NonNull
        List<Icon> build() {
            final List<Icon> result = new ArrayList<>(icons.size());
            for (Icon.IconBuilder builder : icons) {
                final Icon icon = builder.build();
                if (icon != null) {
                    result.add(icon);
                }
            }
            return result;
        }
    }
}
