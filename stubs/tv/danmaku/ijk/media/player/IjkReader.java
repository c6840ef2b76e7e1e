/*
 * Stand-in for ijkplayer's IjkReader (ijkplayer-java fork, not served): a native ffmpeg reader
 * that remuxes a source into MP4 bytes. The native code is not here. Plain: it keeps the source
 * and its options, and reads as an empty stream.
 */
package tv.danmaku.ijk.media.player;

import java.util.HashMap;
import java.util.Map;

public class IjkReader implements IOption {
    private final Map<String, String> options = new HashMap<>();
    private String dataSource;

    public IjkReader(IjkLibLoader libLoader) {
    }

    @Override
    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    @Override
    public void setOption(int category, String name, long value) {
        setOption(category, name, String.valueOf(value));
    }

    public void setDataSource(String path) {
        dataSource = path;
    }

    /**
     * Reads up to size bytes into buffer; -1 at the end of the stream.
     */
    public int read(byte[] buffer, int size) {
        return -1;
    }

    public void release() {
        dataSource = null;
    }
}
