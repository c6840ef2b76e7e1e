package st.lowlevel.licenseview.models;

import android.support.annotation.NonNull;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads licences from XML: {@code <licenses><license name="...">text</license>...</licenses>}.
 */
public class LicenseFactory {

    @NonNull
    public static List<License> parse(@NonNull XmlPullParser parser) throws Exception {
        List<License> licenses = new ArrayList<>();

        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && "license".equals(parser.getName())) {
                String name = parser.getAttributeValue(null, "name");
                licenses.add(new License(name, parser.nextText().trim()));
            }
        }
        return licenses;
    }
}
