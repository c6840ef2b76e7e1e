// Stand-in for ijkplayer's MediaInfo: the names of the player and its decoders.
package tv.danmaku.ijk.media.player;

public class MediaInfo {
    public String mMediaPlayerName;
    public String mVideoDecoder;
    public String mAudioDecoder;
}
