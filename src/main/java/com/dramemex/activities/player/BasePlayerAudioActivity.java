package com.dramemex.activities.player;

import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuItem;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.dramemex.R;
import com.dramemex.dialogs.player.AudioTrackDialog;
import com.dramemex.preferences.MobilePreferences;
import com.dramemex.utils.LocaleUtils;

import java.util.Arrays;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

/**
 * Audio tracks of the ffmpeg player: the track in the preferred language is chosen once the media
 * is prepared, and the audio track dialog picks another one.
 */
public abstract class BasePlayerAudioActivity extends BasePlayerActivity {

    static boolean isAudioType(@NonNull ITrackInfo trackInfo) {
        return trackInfo.getTrackType() == ITrackInfo.MEDIA_TRACK_TYPE_AUDIO;
    }

    /**
     * An audio track that names its language.
     */
    static boolean isAudioTrack(@NonNull ITrackInfo trackInfo) {
        return isAudioType(trackInfo) && trackInfo.getLanguage() != null;
    }

    /**
     * The preferred language is a three-letter code; tracks name theirs in two or three letters.
     */
    static boolean matchesLanguage(@NonNull String language, @NonNull ITrackInfo trackInfo) {
        String trackLanguage = trackInfo.getLanguage();
        return language.equalsIgnoreCase(trackLanguage)
                || language.equalsIgnoreCase(LocaleUtils.getISO3Language(trackLanguage));
    }

    void selectAudioTrack(@NonNull IjkMediaPlayer player, @NonNull ITrackInfo trackInfo, int index) {
        player.selectTrack(index);
    }

    /**
     * The ffmpeg player, the only one that tells and switches its tracks; null otherwise.
     */
    IjkMediaPlayer getIjkMediaPlayer() {
        IMediaPlayer player = mVideoView.getMediaPlayer();
        return player instanceof IjkMediaPlayer ? (IjkMediaPlayer) player : null;
    }

    void selectPreferredAudioTrack(@NonNull IjkMediaPlayer player) {
        String language = MobilePreferences.getAudioLanguage();
        ITrackInfo[] tracks = player.getTrackInfo();
        if (language.equals("off") || tracks == null) {
            return;
        }
        Optional<ITrackInfo> track = Stream.of(tracks)
                .filter(AudioTrackTypeFilter.instance)
                .filter(new AudioTrackLanguageFilter(language))
                .findFirst();
        if (track.isPresent()) {
            selectAudioTrack(player, track.get(), Arrays.asList(tracks).indexOf(track.get()));
        }
    }

    void showAudioTrackDialog() {
        IjkMediaPlayer player = getIjkMediaPlayer();
        if (player != null) {
            AudioTrackDialog.showDialog(this, player, new AudioTrackSelectedListener(this, player));
        }
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        super.onPrepared(mp);
        IjkMediaPlayer player = getIjkMediaPlayer();
        if (player != null) {
            selectPreferredAudioTrack(player);
        }
        supportInvalidateOptionsMenu();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        IjkMediaPlayer player = getIjkMediaPlayer();
        ITrackInfo[] tracks = player != null ? player.getTrackInfo() : null;
        // The item shows when there is more than one audio track to choose from.
        boolean choice = tracks != null && Stream.of(tracks).filter(AudioTrackKindFilter.instance).count() > 1;
        MenuItem item = menu.findItem(R.id.itemAudioTrack);
        if (item != null) {
            item.setVisible(choice);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.itemAudioTrack) {
            showAudioTrackDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
