/*
 * Picks a hardware decoder for IjkMediaPlayer. It lists the device codecs that decode the
 * requested mime type and lets IjkMediaCodecInfo rank them. It then tries candidates from the
 * highest rank down, letting subclasses veto one through shouldSkip, and rejects a winner ranked
 * below 600. A null return at any stage means no codec is chosen.
 */
package com.dramemex.ijkplayer.bases;

import android.annotation.TargetApi;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaCodecInfo;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public abstract class BaseMediaCodecSelector implements IjkMediaPlayer.OnMediaCodecSelectListener {
    /**
     * Uses the indexed MediaCodecList API, hence API 16. Encoders are skipped and the mime match
     * ignores case. A codec gets one entry for each listed type that matches, and setupCandidate
     * returning null drops that type.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @NonNull
    private List<IjkMediaCodecInfo> findCodecs(@NonNull final String mimeType) {
        List<IjkMediaCodecInfo> list = new ArrayList<>();

        int numCodecs = MediaCodecList.getCodecCount();

        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo   = MediaCodecList.getCodecInfoAt(i);
            String         codecName   = codecInfo.getName();
            String[]       supportMime = codecInfo.getSupportedTypes();

            Log.d("WiseMediaPlayer", String.format(Locale.US, "  found codec: %s", codecName));

            if (codecInfo.isEncoder() || supportMime == null)
                continue;

            for (String mime : supportMime) {
                Log.d("WiseMediaPlayer", String.format(Locale.US, "    mime: %s", mime));

                if (TextUtils.isEmpty(mime))
                    continue;

                if (!mime.equalsIgnoreCase(mimeType))
                    continue;

                IjkMediaCodecInfo candidate = IjkMediaCodecInfo.setupCandidate(codecInfo, mimeType);

                if (candidate == null)
                    continue;

                list.add(candidate);

                Log.i("WiseMediaPlayer", "candidate codec: " + codecName + " rank=" + candidate.mRank);
                candidate.dumpProfileLevels(mimeType);
            }
        }

        return list;
    }

    @Nullable
    protected IjkMediaCodecInfo getBestCodec(@NonNull IMediaPlayer mp, @NonNull String mime) {
        List<IjkMediaCodecInfo> allCodecs = findCodecs(mime);

        // Each round removes the vetoed best, so the loop ends within the list's size. For
        // example, with ranks 700 and 800 and the 800 codec skipped, the 700 codec is returned.
        while (!allCodecs.isEmpty()) {
            IjkMediaCodecInfo candidate = selectBestCodec(allCodecs);

            if (!shouldSkip(mp, candidate))
                return candidate;

            allCodecs.remove(candidate);
        }

        return null;
    }

    @Override
    public String onMediaCodecSelect(IMediaPlayer mp, String mime, int profile, int level) {
        // findCodecs needs API 16, so older devices always get null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            return null;
        if (TextUtils.isEmpty(mime))
            return null;

        Log.i("WiseMediaPlayer", "onSelectCodec: mime=" + mime + ", profile=" + profile + ", level=" + level);
        IjkMediaCodecInfo bestCodec = getBestCodec(mp, mime);

        if (bestCodec == null)
            return null;

        String codecName = bestCodec.mCodecInfo.getName();

        // Candidates are tried in descending rank, so no later one could pass once the best falls
        // below the threshold. For example, a best rank of 599 yields null.
        if (bestCodec.mRank < 600) {
            Log.w("WiseMediaPlayer", "unacceptable codec: " + codecName);
            return null;
        }

        Log.i("WiseMediaPlayer", "selected codec: " + codecName + " rank=" + bestCodec.mRank);

        return codecName;
    }

    @NonNull
    protected IjkMediaCodecInfo selectBestCodec(@NonNull List<IjkMediaCodecInfo> codecs) {
        // The caller must pass a non-empty list, or get(0) throws. Because the comparison is
        // strict, ties keep the earliest codec in list order.
        IjkMediaCodecInfo bestCodec = codecs.get(0);

        for (IjkMediaCodecInfo codec : codecs) {
            if (codec.mRank > bestCodec.mRank)
                bestCodec = codec;
        }

        return bestCodec;
    }

    /**
     * A hook for subclasses to veto a codec. The default vetoes none.
     */
    protected boolean shouldSkip(@NonNull IMediaPlayer mp, @NonNull IjkMediaCodecInfo codec) {
        return false;
    }
}
