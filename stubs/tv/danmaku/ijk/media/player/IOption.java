/*
 * Stand-in for ijkplayer's IOption (ijkplayer-java fork, not served): something that takes
 * ffmpeg options by category (1 = format, 2 = codec).
 */
package tv.danmaku.ijk.media.player;

public interface IOption {
    void setOption(int category, String name, String value);

    void setOption(int category, String name, long value);
}
