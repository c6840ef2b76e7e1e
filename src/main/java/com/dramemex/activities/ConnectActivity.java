/*
 * Remote control for media playing on a connected cast device. onCreate closes the screen unless
 * the connect manager is ready; otherwise subscribeMedia binds the views, requests the play state
 * and media info once, subscribes where the device allows it, and starts a 100 ms polling timer.
 * Listener callbacks update the shared state (mediaInfo, mediaStateKnown) and the title, cover,
 * position and duration views, while the destroyed and seeking flags suppress updates after
 * teardown or during a seek-bar drag. Polling stops on pause and during a drag. It restarts on
 * resume or drag release only once a play state has arrived.
 */
package com.dramemex.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.connectsdk.core.ImageInfo;
import com.connectsdk.core.MediaInfo;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.command.ServiceSubscription;
import com.dramemex.R;
import com.dramemex.activities.bases.BaseActivity;
import com.dramemex.cast.connect.ConnectManager;
import com.dramemex.cast.connect.ConnectSDK;
import com.dramemex.glide.RequestOptionsUtils;
import com.dramemex.ui.MediaSlider;
import com.dramemex.utils.TimeUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class ConnectActivity extends BaseActivity implements DiscreteSeekBar.OnProgressChangeListener
{
    @BindView(R.id.cover)
    ImageView mImageCover;

    @BindView(R.id.logo)
    ImageView mImageLogo;

    @BindView(R.id.seekBar)
    MediaSlider mSeekBar;

    @BindView(R.id.duration)
    TextView mTextDuration;

    @BindView(R.id.position)
    TextView mTextPosition;

    @BindView(R.id.title)
    TextView mTextTitle;

    /**
     * Set in onDestroy; every listener and each poll tick check it, so callbacks arriving late
     * never touch views that are gone.
     */
    private boolean          destroyed;
    /**
     * Becomes true on the first Paused or Playing state; onResume and onStopTrackingTouch restart
     * polling only after that.
     */
    private boolean          mediaStateKnown;
    private boolean          paused;
    /**
     * True from touch start to touch release on the seek bar; position and duration results are
     * dropped meanwhile so the thumb is not pulled away from the user's finger.
     */
    private boolean          seeking;
    private ConnectManager   connectManager;
    private MediaControl     mediaControl;
    private MediaInfo        mediaInfo;
    private MediaPlayer      mediaPlayer;
    /**
     * Null means not polling; startPolling and stopPolling use this field as their on/off marker.
     */
    private Timer            pollTimer;
    /**
     * Non-null only when the device supports subscribing to that value; both are released in
     * onDestroy.
     */
    private ServiceSubscription<MediaControl.PlayStateListener> playStateSubscription;
    private ServiceSubscription<MediaPlayer.MediaInfoListener>  mediaInfoSubscription;

    @OnClick(R.id.fforward)
    public void fastForward()
    {
        // The null listener means the command's result or error is not observed; the next poll or
        // subscription update shows the new state.
        mediaControl.fastForward(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        connectManager = ConnectSDK.getConnectManager();
        // With no ready device there is nothing to control, so the screen closes before
        // subscribeMedia runs and mediaControl and mediaPlayer stay null.
        if (!connectManager.isReady()) {
            finish();
            return;
        }

        subscribeMedia();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.activity_connect, menu);
        return true;
    }

    @Override
    protected void onCreateView(Bundle bundle)
    {
        setContentView(R.layout.activity_connect);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Set before unsubscribing so any listener callback or poll tick that arrives afterwards
        // returns early.
        destroyed = true;
        if (playStateSubscription != null) {
            playStateSubscription.unsubscribe();
            playStateSubscription = null;
        }
        if (mediaInfoSubscription != null) {
            mediaInfoSubscription.unsubscribe();
            mediaInfoSubscription = null;
        }
    }

    protected void onMediaPaused()
    {
        paused = true;
        mediaStateKnown = true;
    }

    protected void onMediaPlaying()
    {
        paused = false;
        mediaStateKnown = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                return true;
            }

            case R.id.itemReload: {
                replayMedia();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        stopPolling();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
        // Reload is offered only once media info has been received, because replayMedia needs
        // mediaInfo to resend.
        menu.findItem(R.id.itemReload).setVisible(mediaInfo != null);

        return true;
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser)
    {
        // Only drags are echoed to the position label, so the text follows the thumb while polling
        // is stopped.
        if (fromUser) {
            updatePosition(value);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Polling is only resumed after a play state has been seen.
        if (mediaStateKnown) {
            startPolling();
        }
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar)
    {
        // Stops polling so that incoming positions cannot overwrite the drag in progress.
        seeking = true;
        stopPolling();
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar)
    {
        seeking = false;
        // The released progress is in milliseconds, the same unit as the seek bar max, and is sent
        // as the seek target only when the device can seek.
        if (supportsCapability("MediaControl.Seek")) {
            mediaControl.seek(seekBar.getProgress(), null);
        }

        if (mediaStateKnown) {
            startPolling();
        }
    }

    @OnClick(R.id.pause)
    public void pause()
    {
        mediaControl.pause(null);
    }

    @OnClick(R.id.play)
    public void play()
    {
        mediaControl.play(null);
    }

    @OnClick(R.id.rewind)
    public void rewind()
    {
        mediaControl.rewind(null);
    }

    @OnClick(R.id.stop)
    public void stop()
    {
        mediaControl.stop(null);
    }

    private void subscribeMedia()
    {
        // Views are prepared before any request goes out, so the first callbacks find the seek bar
        // listener and zeroed labels in place.
        setupViews();

        mediaControl = connectManager.getMediaControl();
        mediaPlayer = connectManager.getMediaPlayer();

        // One-off requests give an immediate snapshot; the subscriptions below deliver later
        // changes.
        mediaControl.getPlayState(playStateListener);
        mediaPlayer.getMediaInfo(mediaInfoListener);

        if (supportsCapability("MediaControl.PlayState.Subscribe")) {
            playStateSubscription = mediaControl.subscribePlayState(playStateListener);
        }
        if (supportsCapability("MediaPlayer.MediaInfo.Subscribe")) {
            mediaInfoSubscription = mediaPlayer.subscribeMediaInfo(mediaInfoListener);
        }

        // Started unconditionally here, unlike onResume, so position and duration are fetched from
        // the start.
        startPolling();
    }

    /**
     * The duration also becomes the seek bar max, so for example 90000 ms lets the thumb range
     * over 0..90000 with position values in the same unit.
     */
    private void updateDuration(int milliseconds)
    {
        mTextDuration.setText(TimeUtils.makeStringMs(milliseconds, false));
        mSeekBar.setMax(milliseconds);
    }

    private boolean supportsCapability(@NonNull String capability)
    {
        return connectManager.hasCapability(capability);
    }

    /**
     * Sends the last received media info back to the device to play it again; does nothing before
     * any info has arrived.
     */
    private void replayMedia()
    {
        if (mediaInfo != null) {
            connectManager.playMedia(mediaInfo);
        }
    }

    private void updatePosition(int milliseconds)
    {
        mTextPosition.setText(TimeUtils.makeStringMs(milliseconds, false));
        mSeekBar.setProgress(milliseconds);
    }

    private void loadCover(@Nullable String image)
    {
        // A null or empty URL leaves the current cover image unchanged.
        if (TextUtils.isEmpty(image)) {
            return;
        }

        Glide.with(this)
            .load(image)
            .apply(RequestOptionsUtils.centerCrop())
            .into(mImageCover);
    }

    /**
     * Handles both the initial getMediaInfo result and subscription or poll updates; errors are
     * ignored.
     */
    private final MediaPlayer.MediaInfoListener mediaInfoListener = new MediaPlayer.MediaInfoListener()
    {
        @Override
        public void onError(ServiceCommandError error)
        {}

        @Override
        public void onSuccess(MediaInfo info)
        {
            handleMediaInfo(info);
        }

        private void handleMediaInfo(MediaInfo mediaInfo)
        {
            if (destroyed) {
                return;
            }

            List<ImageInfo> images = mediaInfo.getImages();
            String title = mediaInfo.getDescription();

            // Only the first image is used as the cover.
            if (!images.isEmpty()) {
                loadCover(images.get(0)
                              .getUrl());
            }

            // A null description is passed to setText as is; only a present one is trimmed.
            if (title != null) {
                title = title.trim();
            }

            mTextTitle.setText(title);
            // The outer field is named explicitly because the parameter shadows it; the menu is
            // then invalidated so onPrepareOptionsMenu can show reload.
            ConnectActivity.this.mediaInfo = mediaInfo;

            supportInvalidateOptionsMenu();
        }
    };

    private final MediaControl.DurationListener durationListener = new MediaControl.DurationListener()
    {
        @Override
        public void onError(ServiceCommandError error)
        {}

        @Override
        public void onSuccess(Long object)
        {
            handleDuration(object);
        }

        private void handleDuration(Long object)
        {
            // Skipped during a drag so the seek bar max does not change under the user.
            if (!destroyed && !seeking) {
                updateDuration(object.intValue());
            }
        }
    };

    private final MediaControl.PositionListener positionListener = new MediaControl.PositionListener()
    {
        @Override
        public void onError(ServiceCommandError error)
        {}

        @Override
        public void onSuccess(Long object)
        {
            handlePosition(object);
        }

        private void handlePosition(Long object)
        {
            // Skipped during a drag so the thumb stays where the user holds it.
            if (!destroyed && !seeking) {
                updatePosition(object.intValue());
            }
        }
    };
    private final MediaControl.PlayStateListener playStateListener = new MediaControl.PlayStateListener()
    {
        @Override
        public void onError(ServiceCommandError error)
        {}

        @Override
        public void onSuccess(MediaControl.PlayStateStatus object)
        {
            handlePlayState(object);
        }

        private void handlePlayState(MediaControl.PlayStateStatus state)
        {
            if (destroyed) {
                return;
            }

            // Only Paused and Playing change the flags; any other status leaves paused and
            // mediaStateKnown as they were.
            switch (state) {
                case Paused:
                    onMediaPaused();
                    break;

                case Playing:
                    onMediaPlaying();
                    break;
            }
        }
    };

    @NonNull
    private String formatTime(int milliseconds)
    {
        return TimeUtils.makeStringMs(milliseconds, false);
    }

    private void setupViews()
    {
        mTextDuration.setText(formatTime(0));
        mTextPosition.setText(formatTime(0));

        mSeekBar.setOnProgressChangeListener(this);

        Glide.with(this)
            .load(R.drawable.logo_white)
            .apply(RequestOptionsUtils.fitCenter())
            .into(mImageLogo);
    }

    /**
     * Does nothing if a timer already runs; otherwise the first tick fires at once (delay 0) and
     * then every 100 ms on the Timer's own background thread.
     */
    private void startPolling()
    {
        if (pollTimer != null) {
            return;
        }

        pollTimer = new Timer();
        PollTask task = new PollTask();
        pollTimer.schedule(task, 0, 100);
    }

    private void stopPolling()
    {
        if (pollTimer == null) {
            return;
        }

        // A cancelled Timer cannot be scheduled again, so the field is cleared and the next
        // startPolling builds a new one.
        pollTimer.cancel();
        pollTimer = null;
    }

    // Polls the device for values that it does not push through subscriptions
    private class PollTask extends TimerTask
    {
        @Override
        public void run()
        {
            // Ticks after destruction, or before the controls have been fetched, do nothing.
            if (destroyed || mediaControl == null) {
                return;
            }

            if (supportsCapability("MediaControl.Position")) {
                mediaControl.getPosition(positionListener);
            }

            if (supportsCapability("MediaControl.Duration")) {
                mediaControl.getDuration(durationListener);
            }

            // Position and duration are fetched whenever supported, but play state and media info
            // only when they can be read and not subscribed, so no value arrives twice each tick.
            if (supportsCapability("MediaControl.PlayState") && !supportsCapability("MediaControl.PlayState.Subscribe")) {
                mediaControl.getPlayState(playStateListener);
            }

            if (supportsCapability("MediaPlayer.MediaInfo.Get") && !supportsCapability("MediaPlayer.MediaInfo.Subscribe")) {
                mediaPlayer.getMediaInfo(mediaInfoListener);
            }
        }
    }
}
