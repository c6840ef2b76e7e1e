/*
 * A media host for M3U playlists. isValid accepts a URL that ends with "#.m3u" or whose extension
 * is m3u in any case. onLoadMedia downloads the playlist with the inherited client, parses its
 * entries, converts each one to a Vimedia and drops entries without a URL. getName supplies the
 * name that lookups by host name compare against.
 */
package com.telratro.vihosts;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.annimon.stream.Stream;
import com.telratro.vihosts.bases.BaseWebClientHost;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;
import com.dramemex.m3u.M3UEntry;
import com.dramemex.m3u.M3UFactory;
import com.dramemex.models.factories.VimediaFactory;
import com.dramemex.utils.URLUtils;

import java.util.List;

import okhttp3.Response;

public class HlsPlaylist extends BaseWebClientHost {

    @Nullable
    private Vimedia toVimedia(@NonNull M3UEntry entry) {
        String name = entry.name;
        String url = entry.url;
        // Returning null here lets withoutNulls in onLoadMedia drop the entry.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // An unnamed entry falls back to its URL's file name.
        name = TextUtils.isEmpty(name) ? URLUtils.getFilename(url) : name;
        Vimedia vimedia = VimediaFactory.create(url);
        vimedia.name = name;
        return vimedia;
    }

    public static String getName() {
        return "M3U";
    }

    public static boolean isValid(String url) {
        // Ending a URL with the fragment #.m3u marks it as a playlist even when its path has
        // another extension.
        if (url.endsWith("#.m3u")) {
            return true;
        }
        String extension = URLUtils.getExtension(url);
        return "m3u".equalsIgnoreCase(extension);
    }

    @NonNull
    @Override
    public HostResult onLoadMedia(@NonNull String url, String referer) throws Exception {
        Response response = mClient.getForResponse(url);
        List<M3UEntry> entries = M3UFactory.create(response, true).getEntries(null);
        // The order of the playlist entries is kept; only entries whose conversion returned null
        // are removed.
        List<Vimedia> vimedias = Stream.of(entries).map(this::toVimedia).withoutNulls().toList();
        return new HostResult(vimedias);
    }
}
