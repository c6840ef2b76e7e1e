/*
 * Adds device-specific codec skips in front of the base selector's rules; returning true skips the
 * offered codec.
 */
package com.dramemex.ijkplayer;

import android.os.Build;
import android.support.annotation.NonNull;

import com.dramemex.ijkplayer.bases.BaseMediaCodecSelector;
import com.dramemex.utils.URLUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaCodecInfo;

public class DefaultMediaCodecSelector extends BaseMediaCodecSelector {
    @Override
    protected boolean shouldSkip(@NonNull IMediaPlayer player, @NonNull IjkMediaCodecInfo info) {
        final String model = Build.MODEL;
        final String filename = URLUtils.getFilename(player.getDataSource());
        // GT-I95 models skip every codec; for .m3u8 sources only SM-G92 and SM-G93 models skip,
        // and other models accept without consulting the base rules.
        if (model.startsWith("GT-I95")) {
            return true;
        } else if (filename.endsWith(".m3u8")) {
            return model.startsWith("SM-G92") || model.startsWith("SM-G93");
        } else {
            return super.shouldSkip(player, info);
        }
    }
}
