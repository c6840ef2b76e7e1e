/*
 * Stand-in for ijkplayer's IjkConv (ijkplayer-java fork, not served): ffmpeg's command-line
 * converter in native code, which is not here. Plain: each conversion gets its own id and ends at
 * once without output, so await reports an abnormal exit.
 */
package tv.danmaku.ijk.media.player;

import java.util.concurrent.atomic.AtomicInteger;

public class IjkConv {
    private static final AtomicInteger lastId = new AtomicInteger();

    public IjkConv(IjkLibLoader libLoader) {
    }

    /**
     * Starts a conversion with ffmpeg's arguments and gives its id.
     */
    public int process(String[] args) {
        return lastId.incrementAndGet();
    }

    /**
     * Waits for the conversion to end: true for a normal exit.
     */
    public Boolean await(int id) {
        return false;
    }

    public void stop(int id) {
    }
}
