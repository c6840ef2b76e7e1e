// Stand-in for ijkplayer's IjkMediaCodecInfo: a decoder candidate ranked by its name (software
// decoders low, vendor hardware decoders high), as the codec selector reads it.
package tv.danmaku.ijk.media.player;

import android.media.MediaCodecInfo;
import android.util.Log;

import java.util.Locale;

public class IjkMediaCodecInfo {
    public static final int RANK_MAX = 1000;
    public static final int RANK_SECURE = 900;
    public static final int RANK_ACCEPTABLE = 700;
    public static final int RANK_LAST_CHANCE = 600;
    public static final int RANK_SOFTWARE = 200;
    public static final int RANK_NON_STANDARD = 100;

    public MediaCodecInfo mCodecInfo;
    public int mRank = 0;
    public String mMimeType;

    public static IjkMediaCodecInfo setupCandidate(MediaCodecInfo codecInfo, String mimeType) {
        if (codecInfo == null) return null;
        String name = codecInfo.getName();
        if (name == null || name.isEmpty()) return null;
        name = name.toLowerCase(Locale.US);

        int rank;
        if (!name.startsWith("omx.") && !name.startsWith("c2.")) {
            rank = RANK_NON_STANDARD;
        } else if (name.startsWith("omx.google.") || name.startsWith("c2.android.")
                || name.startsWith("omx.ffmpeg.") || name.contains(".sw.")) {
            rank = RANK_SOFTWARE;
        } else if (name.endsWith(".secure")) {
            rank = RANK_SECURE;
        } else {
            rank = RANK_ACCEPTABLE;
        }

        IjkMediaCodecInfo candidate = new IjkMediaCodecInfo();
        candidate.mCodecInfo = codecInfo;
        candidate.mRank = rank;
        candidate.mMimeType = mimeType;
        return candidate;
    }

    public void dumpProfileLevels(String mimeType) {
        Log.i("IjkMediaCodecInfo", String.format(Locale.US, "%s: %s rank=%d", mimeType, mCodecInfo.getName(), mRank));
    }
}
