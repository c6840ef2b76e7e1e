package com.dramemex.dialogs.player;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LwDialogFragment;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.annimon.stream.Stream;
import com.dramemex.common.R;

import java.util.Collections;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.misc.IMediaFormat;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

/**
 * Audio track selection dialog
 */
public class AudioTrackDialog extends LwDialogFragment implements MaterialDialog.ListCallback {
    /**
     * Holds only the audio tracks, in the order shown in the dialog, so the dialog's "which" index
     * maps into this list.
     */
    private List<ITrackInfo> audioTracks;
    /**
     * Holds every track in player order; the listener receives the position in this list, not the
     * position within the audio list.
     */
    private List<ITrackInfo> allTracks;
    private Listener listener;

    /**
     * Format track label
     *
     * @param track Track to format label for
     * @return Label string
     */
    @NonNull
    private String formatTrackLabel(@NonNull ITrackInfo track) {
        final IMediaFormat format = track.getFormat();
        // Expects the format to carry the "ijk-codec-name-ui" and "ijk-sample-rate-ui" keys and
        // the language to be non-null; toUpperCase throws if either string is null.
        return track.getLanguage().toUpperCase()
                + " (" + format.getString("ijk-codec-name-ui").toUpperCase() + ", " + format.getString("ijk-sample-rate-ui") + ")";
    }

    /**
     * Check if certain {@link ITrackInfo} represent an audio track
     *
     * @param track Track to check
     * @return {@code true} if track is an audio track, {@code false} otherwise
     */
    private boolean isAudioTrack(@NonNull ITrackInfo track) {
        return track.getTrackType() == ITrackInfo.MEDIA_TRACK_TYPE_AUDIO;
    }

    /**
     * Show the dialog
     *
     * @param context Context to get {@link FragmentActivity} from
     * @param player  The {@link IMediaPlayer} to get track information from
     * @return {@link AudioTrackDialog} instance
     */
    @Nullable
    public static AudioTrackDialog showDialog(@NonNull FragmentActivity context, @NonNull IMediaPlayer player, Listener listener) {
        ITrackInfo[] tracks = player.getTrackInfo();

        // Returns null without showing anything when the player reports no track info.
        return tracks == null ? null : showDialog(context, tracks, listener);
    }

    /**
     * Show the dialog
     *
     * @param context Context to get {@link FragmentActivity} from
     * @param tracks  Tracks to show
     * @return {@link AudioTrackDialog} instance
     */
    @NonNull
    public static AudioTrackDialog showDialog(@NonNull FragmentActivity context, @NonNull ITrackInfo[] tracks, Listener listener) {
        AudioTrackDialog dialog = new AudioTrackDialog();
        dialog.setListener(listener);
        dialog.setTracks(tracks);
        dialog.showAllowingStateLoss(context);

        return dialog;
    }

    /**
     * Package-visible bridge so TrackNameFunction can reach the private formatter.
     */
    final String describeTrack(ITrackInfo value) {
        return formatTrackLabel(value);
    }

    /**
     * Package-visible bridge so TrackAudioFilter can reach the private audio check.
     */
    final boolean acceptsTrack(ITrackInfo track) {
        return isAudioTrack(track);
    }

    /**
     * Get items to display inside the dialog
     *
     * @return List of {@link String} items to display
     */
    @NonNull
    protected List<String> getItems() {
        // Before setTracks runs the dialog shows an empty list instead of failing.
        if (audioTracks == null) {
            return Collections.emptyList();
        }

        return Stream.of(audioTracks)
                .map(new TrackNameFunction(this))
                .toList();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new MaterialDialog.Builder(getContext())
                .items(getItems())
                .itemsCallback(this)
                .title(R.string.select_track)
                .build();
    }

    @Override
    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
        // Without a listener there is nowhere to report the index to, so the lookup is skipped.
        if (null == listener) {
            return;
        }

        ITrackInfo trackInfo = audioTracks.get(which);
        // indexOf relies on equals, so if two tracks are equal the first matching index is
        // reported; a negative result means the track is absent and nothing is reported.
        int trackIndex = allTracks.indexOf(trackInfo);

        if (trackIndex >= 0) {
            listener.onAudioTrackSelected(trackInfo, trackIndex);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Set tracks to display inside the dialog
     *
     * @param tracks Tracks to display
     */
    public void setTracks(@NonNull ITrackInfo[] tracks) {
        // Both lists are built from the same array so that audio entries keep their relative order
        // and can be found in allTracks.
        audioTracks = Stream.of(tracks)
                .filter(new TrackAudioFilter(this))
                .toList();

        allTracks = Stream.of(tracks)
                .toList();
    }

    public interface Listener {
        void onAudioTrackSelected(@NonNull ITrackInfo track, int index);
    }
}
