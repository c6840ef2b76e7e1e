// Stand-in for ijkplayer's IjkTrackInfo: one stream of the media, with its type, language and
// format keys (such as "ijk-codec-name-ui").
package tv.danmaku.ijk.media.player.misc;

import java.util.HashMap;
import java.util.Map;

public class IjkTrackInfo implements ITrackInfo, IMediaFormat {
    private final int trackType;
    private final String language;
    private final Map<String, String> format = new HashMap<>();

    public IjkTrackInfo(int trackType, String language, Map<String, String> format) {
        this.trackType = trackType;
        this.language = language;
        if (format != null) this.format.putAll(format);
    }

    @Override
    public IMediaFormat getFormat() {
        return this;
    }

    @Override
    public String getLanguage() {
        return language == null || language.isEmpty() ? "und" : language;
    }

    @Override
    public int getTrackType() {
        return trackType;
    }

    @Override
    public String getInfoInline() {
        return getLanguage() + ", " + format;
    }

    @Override
    public String getString(String name) {
        return format.get(name);
    }

    @Override
    public int getInteger(String name) {
        String value = format.get(name);
        return value == null ? 0 : Integer.parseInt(value);
    }
}
