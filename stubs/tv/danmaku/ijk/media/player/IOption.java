// Stand-in for ijkplayer's option sink (the fork's IOption), called members only.
package tv.danmaku.ijk.media.player;

public interface IOption {
    void setOption(int category, String name, String value);

    void setOption(int category, String name, long value);
}
