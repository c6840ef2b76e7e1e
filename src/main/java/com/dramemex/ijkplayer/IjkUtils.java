/*
 * RTMP URIs are split into a bare URL plus format options written into options, other URIs pass
 * through unchanged, and IjkExoSupport.check picks ExoPlayer over FFmpeg.
 */
package com.dramemex.ijkplayer;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.dramemex.ijkplayer.exo.IjkExoSupport;
import com.dramemex.utils.UriUtils;
import com.dramemex.widgets.IjkVideoView;

import tv.danmaku.ijk.media.player.IOption;

public class IjkUtils {
    @NonNull
    public static Uri parseUri(@NonNull Uri uri, @NonNull IOption options) {
        return (UriUtils.isRtmp(uri)
                ? IjkRTMP.parse(options, uri)
                : uri);
    }

    @NonNull
    public static IjkVideoView.Backend selectBackend(@NonNull Uri uri) {
        return (IjkExoSupport.check(uri)
                ? IjkVideoView.Backend.EXOPLAYER
                : IjkVideoView.Backend.FFMPEG);
    }
}
